package xyz.zentetra.gradlessh.remote

import org.gradle.api.Named

/**
 * Sealed root of every remote: a single address or a collection of remotes. Named, as Gradle's
 * containers need.
 */
sealed interface Remote : Named
