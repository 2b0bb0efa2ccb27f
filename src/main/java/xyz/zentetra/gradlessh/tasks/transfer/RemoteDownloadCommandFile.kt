/*
 * Download command pairing the inherited remotePath with a local File property.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import java.io.File
import org.gradle.api.provider.Property

interface RemoteDownloadCommandFile : RemoteDownloadCommand, DownloadFileContent {

    val localFile: Property<File>

    companion object
}
