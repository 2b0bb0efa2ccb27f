/*
 * Transfers a set of files over SCP for a Gradle task. executeCommand connects and authenticates
 * the SSH client it extends, then walks the files in iteration order. Each file is uploaded or
 * downloaded according to which sealed subtype it has.
 */
package xyz.zentetra.gradlessh.tasks.scp

import net.schmizz.sshj.SSHClient
import xyz.zentetra.gradlessh.internal.connectAndAuthenticate
import xyz.zentetra.gradlessh.internal.toDestFile
import xyz.zentetra.gradlessh.internal.toFileSource
import xyz.zentetra.gradlessh.remote.RemoteAddress
import xyz.zentetra.gradlessh.tasks.AbstractRemoteFileTask
import xyz.zentetra.gradlessh.tasks.transfer.DownloadFileContent
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileContent
import xyz.zentetra.gradlessh.tasks.transfer.UploadFileContent

abstract class ScpRemoteFileTask : AbstractRemoteFileTask() {
    init {
        description = "Transfers files to/from a remote machine via SCP"
    }

    /**
     * An empty set still connects and authenticates, then transfers nothing. A failing transfer
     * throws out of the loop, so any later files are skipped.
     */
    override fun SSHClient.executeCommand(remoteAddress: RemoteAddress, files: Set<RemoteFileContent>) {
        remoteAddress.connectAndAuthenticate(this)
        newSCPFileTransfer().also { scpFileTransfer ->
            for (file in files) {
                when (file) {
                    is UploadFileContent -> scpFileTransfer.upload(file.toFileSource(), file.remotePath.get())
                    is DownloadFileContent -> scpFileTransfer.download(file.remotePath.get(), file.toDestFile())
                }
            }
        }
    }
}
