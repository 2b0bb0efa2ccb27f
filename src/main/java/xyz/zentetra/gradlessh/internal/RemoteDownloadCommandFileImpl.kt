/*
 * Supplies a download file entry's name from the injected constructor argument, while other
 * members stay abstract.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import xyz.zentetra.gradlessh.tasks.transfer.RemoteDownloadCommandFile

internal abstract class RemoteDownloadCommandFileImpl @Inject constructor(private val name: String) : RemoteDownloadCommandFile {
    override fun getName() = name
}
