/*
 * Gives a named RemoteExecCommandCollection whose set operations all forward to the injected
 * commands set.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject

import org.gradle.api.NamedDomainObjectSet

import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommand
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandCollection

internal abstract class RemoteExecCommandCollectionImpl @Inject constructor(
    private val name: String,
    private val commands: NamedDomainObjectSet<RemoteExecCommand>
) : NamedDomainObjectSet<RemoteExecCommand> by commands, RemoteExecCommandCollection {
    /**
     * Only member not forwarded to commands; it returns the constructor name.
     */
    override fun getName() = name
}
