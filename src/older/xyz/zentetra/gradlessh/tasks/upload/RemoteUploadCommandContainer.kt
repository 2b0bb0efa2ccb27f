/*
 * Keeps named upload commands of several kinds in a Gradle container that passes its container
 * methods on to a polymorphic container made by the injected ObjectFactory. The init block links
 * each public command type to a factory that builds the matching implementation class from the
 * element name. Collection commands also get their own new named set of commands. Kotlin build
 * scripts can register string commands with property delegation through stringContent.
 */
package xyz.zentetra.gradlessh.tasks.upload

import javax.inject.Inject
import org.gradle.api.ExtensiblePolymorphicDomainObjectContainer
import org.gradle.api.NamedDomainObjectFactory
import org.gradle.api.model.ObjectFactory
import org.gradle.api.plugins.ExtensionAware
import org.gradle.kotlin.dsl.RegisteringDomainObjectDelegateProviderWithTypeAndAction
import org.gradle.kotlin.dsl.registering
import xyz.zentetra.gradlessh.internal.RemoteUploadCommandCollectionImpl
import xyz.zentetra.gradlessh.internal.RemoteUploadCommandFileImpl
import xyz.zentetra.gradlessh.internal.RemoteUploadCommandStringImpl

/**
 * The injected ObjectFactory backs the delegated container and, captured by the factories below,
 * creates every element.
 */
abstract class RemoteUploadCommandContainer @Inject constructor(
    factory: ObjectFactory,
) : ExtensiblePolymorphicDomainObjectContainer<RemoteUploadCommand> by
    factory.polymorphicDomainObjectContainer(RemoteUploadCommand::class.java),
    ExtensionAware {

    // Delegate provider for registering a string upload command with `by` in the Kotlin DSL.
    fun stringContent(
        configuration: RemoteUploadCommandString.() -> Unit,
    ): RegisteringDomainObjectDelegateProviderWithTypeAndAction<out ExtensiblePolymorphicDomainObjectContainer<RemoteUploadCommand>, RemoteUploadCommandString> =
        registering(RemoteUploadCommandString::class, configuration)

    /**
     * Only these three types have factories here, so creating an element by type works only for
     * them.
     */
    init {
        registerFactory(RemoteUploadCommandString::class.java, object :
            NamedDomainObjectFactory<RemoteUploadCommandString> {
            override fun create(name: String): RemoteUploadCommandString =
                factory.newInstance(RemoteUploadCommandStringImpl::class.java, name)
        })

        registerFactory(RemoteUploadCommandFile::class.java, object :
            NamedDomainObjectFactory<RemoteUploadCommandFile> {
            override fun create(name: String): RemoteUploadCommandFile =
                factory.newInstance(RemoteUploadCommandFileImpl::class.java, name)
        })

        registerFactory(RemoteUploadCommandCollection::class.java, object :
            NamedDomainObjectFactory<RemoteUploadCommandCollection> {
            override fun create(name: String): RemoteUploadCommandCollection {
                // Each collection gets its own empty set, so commands added to one collection are
                // neither shared with other collections nor placed in this container.
                val set = factory.namedDomainObjectSet(RemoteUploadCommand::class.java)
                return factory.newInstance(
                    RemoteUploadCommandCollectionImpl::class.java,
                    name,
                    set,
                )
            }
        })
    }
}
