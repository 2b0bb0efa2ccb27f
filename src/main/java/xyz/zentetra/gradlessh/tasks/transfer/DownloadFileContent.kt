/*
 * Marks content fetched from the remote host; remotePath names its source there.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import org.gradle.api.provider.Property

sealed interface DownloadFileContent : RemoteFileContent {

    val remotePath: Property<String>

    companion object
}
