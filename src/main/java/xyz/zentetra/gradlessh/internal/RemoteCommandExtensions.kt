/*
 * Turns a nested command tree into a flat set of single command strings by recursing through
 * collections.
 */
package xyz.zentetra.gradlessh.internal

import java.util.LinkedHashSet
import org.gradle.api.provider.Provider
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommand
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandCollection
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandString

internal fun RemoteExecCommand.flatten(): Set<RemoteExecCommandString> {
    return when (this) {
        is RemoteExecCommandCollection -> this.flatMapTo(LinkedHashSet()) { it.flatten() }
        is RemoteExecCommandString -> setOf(this)
    }
}

/**
 * Resolves the provider at once; get() throws if it has no value.
 */
internal fun Provider<out RemoteExecCommand>.flatten(): Set<RemoteExecCommandString> {
    return get().flatten()
}
