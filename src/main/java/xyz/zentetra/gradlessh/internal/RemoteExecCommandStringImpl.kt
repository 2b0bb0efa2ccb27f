/*
 * Holds the injected name for a RemoteExecCommandString; its other members stay abstract.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject

import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandString

internal abstract class RemoteExecCommandStringImpl @Inject constructor(
    private val name: String
) : RemoteExecCommandString {
    override fun getName() = name
}
