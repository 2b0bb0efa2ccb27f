package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import xyz.zentetra.gradlessh.remote.PasswordAuthenticatedRemote

/**
 * Abstract so Gradle generates the properties and injects the name.
 */
internal abstract class PasswordAuthenticatedRemoteImpl @Inject constructor(private val name: String) : PasswordAuthenticatedRemote {
    override fun getName() = name
}
