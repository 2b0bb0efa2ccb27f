/*
 * Upload command pairing a local File property with the inherited remotePath.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import java.io.File
import org.gradle.api.provider.Property

interface RemoteUploadCommandFile : RemoteUploadCommand, UploadFileContent {

    val localFile: Property<File>

    companion object
}
