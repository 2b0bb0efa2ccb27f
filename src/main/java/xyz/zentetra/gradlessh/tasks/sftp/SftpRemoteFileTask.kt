/*
 * Transfers a set of files over SFTP for a Gradle task, with the same connect-then-loop steps as
 * the SCP task. Every put and get goes through one SFTP client opened for the whole set.
 */
package xyz.zentetra.gradlessh.tasks.sftp

import net.schmizz.sshj.SSHClient
import xyz.zentetra.gradlessh.internal.connectAndAuthenticate
import xyz.zentetra.gradlessh.internal.toDestFile
import xyz.zentetra.gradlessh.internal.toFileSource
import xyz.zentetra.gradlessh.remote.RemoteAddress
import xyz.zentetra.gradlessh.tasks.AbstractRemoteFileTask
import xyz.zentetra.gradlessh.tasks.transfer.DownloadFileContent
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileContent
import xyz.zentetra.gradlessh.tasks.transfer.UploadFileContent

abstract class SftpRemoteFileTask : AbstractRemoteFileTask() {
    init {
        description = "Transfers files to/from a remote machine via SFTP"
    }

    /**
     * Connecting and authenticating must come first, because newSFTPClient opens a channel on the
     * existing session.
     */
    override fun SSHClient.executeCommand(remoteAddress: RemoteAddress, files: Set<RemoteFileContent>) {
        remoteAddress.connectAndAuthenticate(this)
        // use closes the SFTP client after the loop, even when a transfer throws and stops the
        // remaining files.
        newSFTPClient().use { sftp ->
            for (file in files) {
                when (file) {
                    is UploadFileContent -> sftp.put(file.toFileSource(), file.remotePath.get())
                    is DownloadFileContent -> sftp.get(file.remotePath.get(), file.toDestFile())
                }
            }
        }
    }
}
