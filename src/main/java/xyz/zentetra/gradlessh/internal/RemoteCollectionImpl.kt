/*
 * Wraps an injected set of remotes so that it also carries its own name, with every set operation
 * forwarded to that set.
 */
package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import org.gradle.api.NamedDomainObjectSet
import xyz.zentetra.gradlessh.remote.Remote
import xyz.zentetra.gradlessh.remote.RemoteCollection

/**
 * Only getName is answered here; all other set calls go to remotes.
 */
internal abstract class RemoteCollectionImpl @Inject constructor(
    private val name: String,
    private val remotes: NamedDomainObjectSet<Remote>
) : RemoteCollection, NamedDomainObjectSet<Remote> by remotes {
    override fun getName() = name
}
