package xyz.zentetra.gradlessh.remote

import org.gradle.api.provider.Property

/**
 * One host to connect to; the subtypes say how to authenticate. Timeouts are in milliseconds.
 */
sealed interface RemoteAddress : Remote {
    val host: Property<String>
    val port: Property<Int>
    val connectionTimeout: Property<Int>
    val readTimeout: Property<Int>
}
