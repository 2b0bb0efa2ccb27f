/*
 * Upload command carrying text in textContent plus a fileName, rather than a File.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import org.gradle.api.provider.Property

interface RemoteUploadCommandString : RemoteUploadCommand, UploadFileContent {

    val textContent: Property<String>
    val fileName: Property<String>

    companion object
}
