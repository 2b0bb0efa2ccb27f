package xyz.zentetra.gradlessh.remote

import org.gradle.api.provider.Property

/**
 * Authenticates with the default key files under ~/.ssh.
 */
interface PublicKeyAuthenticatedRemote : RemoteAddress {
    val user: Property<String>
}
