/*
 * Marks content sent to the remote host; remotePath names its destination there.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import org.gradle.api.provider.Property

sealed interface UploadFileContent : RemoteFileContent {

    val remotePath: Property<String>

    companion object
}
