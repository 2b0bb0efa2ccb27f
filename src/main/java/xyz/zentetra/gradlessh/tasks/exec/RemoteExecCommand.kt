package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.Named

/**
 * Sealed root of the commands run on a remote: a command line or a collection of commands.
 */
sealed interface RemoteExecCommand : Named
