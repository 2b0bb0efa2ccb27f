@file:JvmName("RemoteDownloadCommandKt")

package xyz.zentetra.gradlessh.tasks.transfer

import java.io.File

/**
 * Stores the given string as localFile; remotePath is left unchanged.
 */
fun RemoteDownloadCommandFile.setFromPath(remotePath: String) {
    localFile.set(File(remotePath))
}
