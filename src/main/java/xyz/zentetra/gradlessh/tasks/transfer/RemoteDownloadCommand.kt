/*
 * Sealed download-command marker; setFromPath stores its argument, as a File, in localFile.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import java.io.File

sealed interface RemoteDownloadCommand : RemoteFileCommand {
    companion object
}

fun RemoteDownloadCommandFile.setFromPath(remotePath: String) {
    localFile.set(File(remotePath))
}
