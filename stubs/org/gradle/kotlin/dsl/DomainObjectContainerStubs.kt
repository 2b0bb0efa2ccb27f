/*
 * Stand-in for Gradle's Kotlin DSL container extensions, which no reachable registry serves.
 * Compiled with the plugin for its build and tests only and left out of the plugin jar: a real
 * Gradle brings its own. Holds just the members that the plugin calls.
 */
package org.gradle.kotlin.dsl

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import org.gradle.api.NamedDomainObjectProvider
import org.gradle.api.PolymorphicDomainObjectContainer

/**
 * Registers, lazily, an element of type [T] named [name], configured by [configuration].
 */
inline fun <reified T : Any> PolymorphicDomainObjectContainer<in T>.register(
    name: String,
    noinline configuration: T.() -> Unit
): NamedDomainObjectProvider<T> = register(name, T::class.java) { configuration(it) }

/**
 * A delegate provider: `val x by container.registering(T::class) { }` registers `x`.
 */
fun <C : PolymorphicDomainObjectContainer<in T>, T : Any> C.registering(
    type: KClass<T>,
    action: T.() -> Unit
) = RegisteringDomainObjectDelegateProviderWithTypeAndAction(this, type, action)

class RegisteringDomainObjectDelegateProviderWithTypeAndAction<C : PolymorphicDomainObjectContainer<in T>, T : Any>(
    private val container: C,
    private val type: KClass<T>,
    private val action: T.() -> Unit
) {
    /**
     * Registers the element under the property's name; the property is its provider.
     */
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadOnlyProperty<Any?, NamedDomainObjectProvider<T>> {
        val provider = container.register(property.name, type.java) { action(it) }
        return ReadOnlyProperty { _, _ -> provider }
    }
}
