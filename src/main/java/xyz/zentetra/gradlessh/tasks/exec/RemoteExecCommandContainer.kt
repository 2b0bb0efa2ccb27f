package xyz.zentetra.gradlessh.tasks.exec

import javax.inject.Inject
import org.gradle.api.ExtensiblePolymorphicDomainObjectContainer
import org.gradle.api.NamedDomainObjectProvider
import org.gradle.api.model.ObjectFactory
import org.gradle.api.plugins.ExtensionAware
import org.gradle.kotlin.dsl.RegisteringDomainObjectDelegateProviderWithTypeAndAction
import org.gradle.kotlin.dsl.register
import org.gradle.kotlin.dsl.registering

/**
 * Named container for commands to execute on the remote host.
 * This manages the individual commands using Gradle's domain object container,
 * while providing the DSL methods (`command`, `commandCollection`) to configure the commands.
 */
public abstract class RemoteExecCommandContainer @Inject constructor(
    factory: ObjectFactory
) : ExtensiblePolymorphicDomainObjectContainer<RemoteExecCommand> by factory.polymorphicDomainObjectContainer(
    RemoteExecCommand::class.java
), ExtensionAware {
    /**
     * The delegated polymorphic container can only create element types that have a registered
     * factory. Without these calls, register or registering with RemoteExecCommandString or
     * RemoteExecCommandCollection fails because the type is unknown to the container. They run in
     * init, so every DSL method below can rely on both types being creatable.
     */
    init {
        // Plain commands are built from their registered name alone. The property-delegate
        // overloads pass the Kotlin property name as that name.
        registerFactory(RemoteExecCommandString::class.java, RemoteExecCommandStringFactory(factory))
        // Collections keep the ObjectFactory so each new collection can get its own member set, as
        // RemoteExecCommandCollectionFactory does.
        registerFactory(RemoteExecCommandCollection::class.java, RemoteExecCommandCollectionFactory(factory))
    }

    /**
     * Registers a single command to be executed.
     * @param name The registered name of the command.
     * @param configuration The block used to configure the command's properties.
     */
    @Deprecated("Stick to kotlin by delegate")
    public fun command(
        name: String,
        configuration: RemoteExecCommandString.() -> Unit
    ): NamedDomainObjectProvider<RemoteExecCommandString> = register<RemoteExecCommandString>(
        name,
        configuration
    )

    /**
     * Registers a command through a property delegate; the property name becomes the command name.
     * @return The [registering][RegisteringDomainObjectDelegateProviderWithTypeAndAction] delegate provider for the [RemoteExecCommandString].
     * @param configuration The block used to configure the command's properties.
     */
    public fun command(
        configuration: RemoteExecCommandString.() -> Unit
    ): RegisteringDomainObjectDelegateProviderWithTypeAndAction<out RemoteExecCommandContainer, RemoteExecCommandString> = registering(
        RemoteExecCommandString::class,
        configuration
    )

    /**
     * Registers a collection of commands to be executed in an iterative sequence.
     * @param name The registered name of the command collection.
     * @param configuration The block used to configure the collections properties.
     */
    @Deprecated("Stick to kotlin by delegate")
    public fun commandCollection(
        name: String,
        configuration: RemoteExecCommandCollection.() -> Unit
    ): NamedDomainObjectProvider<RemoteExecCommandCollection> = register<RemoteExecCommandCollection>(
        name,
        configuration
    )

    /**
     * Registers a command collection through a property delegate; the property name becomes the collection name.
     * @param configuration The block used to configure the collections properties.
     */
    public fun commandCollection(
        configuration: RemoteExecCommandCollection.() -> Unit
    ): RegisteringDomainObjectDelegateProviderWithTypeAndAction<out RemoteExecCommandContainer, RemoteExecCommandCollection> = registering(
        RemoteExecCommandCollection::class,
        configuration
    )

    /**
     * Registers a collection of commands to be executed in an iterative sequence.
     * @param name The registered name of the command collection.
     * @param command The providers of the [RemoteExecCommand]s to include in the collection.
     */
    @Deprecated("Stick to kotlin by delegate")
    public fun commandCollection(
        name: String,
         vararg command: NamedDomainObjectProvider<out RemoteExecCommand>
    ): NamedDomainObjectProvider<RemoteExecCommandCollection> =
        commandCollection(name) { command.forEach { addLater(it) } }

    /**
     * Registers a command collection through a property delegate; the property name becomes the collection name.
     * @param command The providers of the [RemoteExecCommand]s to include in the collection.
     */
    public fun commandCollection(
        vararg command: NamedDomainObjectProvider<out RemoteExecCommand>
    ): RegisteringDomainObjectDelegateProviderWithTypeAndAction<out RemoteExecCommandContainer, RemoteExecCommandCollection> =
        commandCollection { command.forEach { addLater(it) } }

    /**
     * The empty companion lets other code declare extensions on
     * RemoteExecCommandContainer.Companion and call them as if they were static members.
     */
    public companion object
}
