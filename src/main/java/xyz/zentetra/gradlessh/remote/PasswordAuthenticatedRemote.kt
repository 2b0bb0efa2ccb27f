/*
 * One host reached by logging in with a user name and password.
 */
package xyz.zentetra.gradlessh.remote

import org.gradle.api.provider.Property

interface PasswordAuthenticatedRemote : RemoteAddress {
    val user: Property<String>
    val password: Property<String>
}
