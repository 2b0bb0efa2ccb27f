/*
 * Command that is itself a named set of commands, so collections can nest.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import org.gradle.api.NamedDomainObjectSet

interface RemoteFileCommandCollection : RemoteFileCommand, NamedDomainObjectSet<RemoteFileCommand> {
    companion object
}
