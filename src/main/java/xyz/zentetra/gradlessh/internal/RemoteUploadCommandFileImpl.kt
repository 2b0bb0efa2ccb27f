/*
 * Implements the file upload command, taking its name from the constructor; other members stay
 * abstract.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import xyz.zentetra.gradlessh.tasks.transfer.RemoteUploadCommandFile

internal abstract class RemoteUploadCommandFileImpl @Inject constructor(private val name: String) : RemoteUploadCommandFile {
    override fun getName() = name
}
