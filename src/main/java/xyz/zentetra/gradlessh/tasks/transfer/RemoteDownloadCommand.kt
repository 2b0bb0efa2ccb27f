package xyz.zentetra.gradlessh.tasks.transfer

/**
 * Sealed parent of download commands, which are RemoteFileCommands as well.
 */
sealed interface RemoteDownloadCommand : RemoteFileCommand {
    companion object
}
