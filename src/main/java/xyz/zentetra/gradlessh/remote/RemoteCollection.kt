package xyz.zentetra.gradlessh.remote

import org.gradle.api.NamedDomainObjectSet

/**
 * A remote that is itself a set of remotes, so collections can nest.
 */
interface RemoteCollection : Remote, NamedDomainObjectSet<Remote>
