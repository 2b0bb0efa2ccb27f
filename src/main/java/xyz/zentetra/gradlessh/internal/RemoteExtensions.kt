/*
 * Turns a remote address into an SSHClient setup function that sets timeouts, connects, then logs
 * in by password or public key, and flattens nested remote collections into their addresses.
 */
package xyz.zentetra.gradlessh.internal

import net.schmizz.sshj.SSHClient

import org.gradle.api.provider.Provider

import xyz.zentetra.gradlessh.remote.PasswordAuthenticatedRemote
import xyz.zentetra.gradlessh.remote.PublicKeyAuthenticatedRemote
import xyz.zentetra.gradlessh.remote.Remote
import xyz.zentetra.gradlessh.remote.RemoteAddress
import xyz.zentetra.gradlessh.remote.RemoteCollection

/**
 * Connection must run before authentication, since sshj authenticates over an already open
 * connection.
 */
internal val RemoteAddress.connectAndAuthenticate: (SSHClient) -> Unit
    get() = {
        connection.invoke(it)
        authMethod.invoke(it)
    }

/**
 * Timeouts are set before connect so they govern the connection attempt and later reads.
 */
internal val RemoteAddress.connection: (SSHClient) -> Unit
    get() = {
        it.connectTimeout = connectionTimeout.get()
        it.timeout = readTimeout.get()
        it.connect(host.get(), port.get())
    }

internal val RemoteAddress.authMethod: (SSHClient) -> Unit
    get() = when (this) {
        is PublicKeyAuthenticatedRemote -> authMethod
        is PasswordAuthenticatedRemote -> authMethod
    }

internal val PasswordAuthenticatedRemote.authMethod: (SSHClient) -> Unit
    get() = {
        it.authPassword(user.get(), password.get())
    }

internal val PublicKeyAuthenticatedRemote.authMethod: (SSHClient) -> Unit
    get() = {
        it.authPublickey(user.get())
    }

/**
 * Recurses through nested collections into one set, so an address reached twice appears once: A
 * inside two collections yields just A.
 */
internal fun Remote.flatten(): Set<RemoteAddress> = when (this) {
    is RemoteCollection -> mutableSetOf<RemoteAddress>().apply {
        this@flatten.forEach { remote ->
            addAll(remote.flatten())
        }
    }
    is RemoteAddress -> setOf(this)
}

internal fun Provider<out Remote>.flatten() = get().flatten()

/**
 * A new client that trusts the hosts in the user's known_hosts, as ssh does.
 */
internal fun knownHostsClient() = SSHClient().apply { loadKnownHosts() }
