/*
 * Holds the SSH remote definitions as a Gradle container that creates each member by its requested
 * type. The init block registers one factory per remote type, so that register or registering with
 * that type builds the matching implementation through the ObjectFactory. The helper methods wrap
 * those calls for public-key, password and collection remotes. Collections are filled either with
 * existing remote objects or lazily through providers.
 */
package xyz.zentetra.gradlessh.remote

import javax.inject.Inject
import net.schmizz.sshj.SSHClient
import org.gradle.api.ExtensiblePolymorphicDomainObjectContainer
import org.gradle.api.NamedDomainObjectProvider
import org.gradle.api.model.ObjectFactory
import org.gradle.api.plugins.ExtensionAware
import org.gradle.kotlin.dsl.register
import org.gradle.kotlin.dsl.registering
import xyz.zentetra.gradlessh.internal.PasswordAuthenticatedRemoteImpl
import xyz.zentetra.gradlessh.internal.PublicKeyAuthenticatedRemoteImpl
import xyz.zentetra.gradlessh.internal.RemoteCollectionImpl

/**
 * Every container operation is forwarded to a polymorphic container made by the injected factory,
 * and the class is abstract so that Gradle can instantiate it and supply the constructor argument.
 */
abstract class RemoteContainer @Inject constructor(factory: ObjectFactory) :
    ExtensiblePolymorphicDomainObjectContainer<Remote> by factory.polymorphicDomainObjectContainer(Remote::class.java), ExtensionAware {
    companion object {}

    /**
     * These factories must be in place before any remote of these types is registered, because the
     * container creates members only through a factory registered for the requested type.
     */
    init {
        // New remotes default to the standard SSH port
        registerFactory(PublicKeyAuthenticatedRemote::class.java) { name ->
            factory.newInstance(PublicKeyAuthenticatedRemoteImpl::class.java, name).apply {
                port.set(SSHClient.DEFAULT_PORT)
            }
        }
        registerFactory(PasswordAuthenticatedRemote::class.java) { name ->
            factory.newInstance(PasswordAuthenticatedRemoteImpl::class.java, name).apply {
                port.set(SSHClient.DEFAULT_PORT)
            }
        }
        registerFactory(RemoteCollection::class.java) { name ->
            val set = factory.namedDomainObjectSet(Remote::class.java)
            factory.newInstance(RemoteCollectionImpl::class.java, name, set)
        }
    }

    @Deprecated("Stick to kotlin by delegate")
    fun publicKeyAuthenticated(
        name: String,
        configuration: PublicKeyAuthenticatedRemote.() -> Unit,
    ): NamedDomainObjectProvider<PublicKeyAuthenticatedRemote> =
        register<PublicKeyAuthenticatedRemote>(name, configuration)

    /**
     * This returns a property delegate, so the remote takes the name of the Kotlin property it is
     * assigned to, for example val web by publicKeyAuthenticated { }.
     */
    fun publicKeyAuthenticated(configuration: PublicKeyAuthenticatedRemote.() -> Unit) =
        registering(PublicKeyAuthenticatedRemote::class, configuration)

    @Deprecated("Stick to kotlin by delegate")
    fun passwordAuthenticated(
        name: String,
        configuration: PasswordAuthenticatedRemote.() -> Unit,
    ): NamedDomainObjectProvider<PasswordAuthenticatedRemote> =
        register<PasswordAuthenticatedRemote>(name, configuration)

    fun passwordAuthenticated(configuration: PasswordAuthenticatedRemote.() -> Unit) =
        registering(PasswordAuthenticatedRemote::class, configuration)

    @Deprecated("Stick to kotlin by delegate")
    fun remoteCollection(
        name: String,
        configuration: RemoteCollection.() -> Unit,
    ): NamedDomainObjectProvider<RemoteCollection> = register<RemoteCollection>(name, configuration)

    fun remoteCollection(configuration: RemoteCollection.() -> Unit) =
        registering(RemoteCollection::class, configuration)

    @Deprecated("Stick to kotlin by delegate")
    fun remoteCollection(name: String, vararg remote: Remote): NamedDomainObjectProvider<RemoteCollection> {
        return remoteCollection(name) {
            // The given remote objects are added at once, so they must already exist.
            addAll(remote)
        }
    }
    @Deprecated("Use overload which accepts providers")
    fun remoteCollection(vararg remote: Remote) = remoteCollection {
        addAll(remote)
    }

    @Deprecated("Stick to kotlin by delegate")
    fun remoteCollection(name: String,vararg remote: NamedDomainObjectProvider<out Remote>): NamedDomainObjectProvider<RemoteCollection> {
        return remoteCollection(name) {
            // Each provider is resolved only when the collection's contents are needed, so it can
            // refer to remotes that are registered but not yet created.
            remote.forEach { addLater(it) }
        }
    }
    fun remoteCollection(vararg remote: NamedDomainObjectProvider<out Remote>) = remoteCollection {
        remote.forEach { addLater(it) }
    }
}
