package xyz.zentetra.gradlessh.internal

import javax.inject.Inject
import xyz.zentetra.gradlessh.remote.PublicKeyAuthenticatedRemote

/**
 * Abstract so Gradle generates the properties and injects the name.
 */
internal abstract class PublicKeyAuthenticatedRemoteImpl @Inject constructor(private val name: String) : PublicKeyAuthenticatedRemote {
    override fun getName() = name
}
