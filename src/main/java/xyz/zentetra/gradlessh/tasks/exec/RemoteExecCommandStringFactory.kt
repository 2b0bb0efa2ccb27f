/*
 * Builds named single-command objects for a polymorphic container by instantiating the
 * implementation class through Gradle's object factory.
 */
package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.NamedDomainObjectFactory
import org.gradle.api.model.ObjectFactory
import xyz.zentetra.gradlessh.internal.RemoteExecCommandStringImpl

internal class RemoteExecCommandStringFactory(private val factory: ObjectFactory) :
    NamedDomainObjectFactory<RemoteExecCommandString> {
    /**
     * Initialize new command before configuring it for execution.
     */
    override fun create(name: String): RemoteExecCommandString {
        // The name is passed as the only explicit constructor argument to the implementation.
        return factory.newInstance(RemoteExecCommandStringImpl::class.java, name)
    }
}
