/*
 * Implements the string upload command, taking its name from the constructor; other members stay
 * abstract.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import xyz.zentetra.gradlessh.tasks.transfer.RemoteUploadCommandString

internal abstract class RemoteUploadCommandStringImpl @Inject constructor(private val name: String) : RemoteUploadCommandString {
    override fun getName() = name
}
