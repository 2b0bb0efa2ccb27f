/*
 * A command that is also a set of commands, so collections can nest.
 */
package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.NamedDomainObjectSet

interface RemoteExecCommandCollection : RemoteExecCommand, NamedDomainObjectSet<RemoteExecCommand>
