/*
 * Sealed marker grouping commands that send content to the remote host.
 */
package xyz.zentetra.gradlessh.tasks.transfer

sealed interface RemoteUploadCommand : RemoteFileCommand {
    companion object
}
