/*
 * Builds named command collections for a polymorphic container, each backed by its own fresh,
 * empty set of commands from Gradle's object factory.
 */
package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.NamedDomainObjectFactory
import org.gradle.api.model.ObjectFactory
import xyz.zentetra.gradlessh.internal.RemoteExecCommandCollectionImpl

internal class RemoteExecCommandCollectionFactory(private val factory: ObjectFactory) :
    NamedDomainObjectFactory<RemoteExecCommandCollection> {

    /**
     * Initialize new command collection before configuring it for execution.
     */
    override fun create(name: String): RemoteExecCommandCollection {
        // newInstance gets the name and a newly created namedDomainObjectSet as constructor
        // arguments, so collections made here never share a command set.
        return factory
            .newInstance(
                RemoteExecCommandCollectionImpl::class.java, name, factory
                    .namedDomainObjectSet(RemoteExecCommand::class.java)
            )
    }
}
