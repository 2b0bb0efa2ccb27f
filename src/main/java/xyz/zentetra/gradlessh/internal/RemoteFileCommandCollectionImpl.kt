/*
 * Implements the file-command collection as a named wrapper around a set of file commands supplied
 * at construction.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject

import org.gradle.api.NamedDomainObjectSet

import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommand
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommandCollection

/**
 * Every set call, adds included, goes straight to commands.
 */
internal abstract class RemoteFileCommandCollectionImpl @Inject constructor(
    private val name: String,
    private val commands: NamedDomainObjectSet<RemoteFileCommand>
) : NamedDomainObjectSet<RemoteFileCommand> by commands, RemoteFileCommandCollection {
    override fun getName() = name
}
