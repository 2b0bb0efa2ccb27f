package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.provider.Property

/**
 * One command line, run in a session of its own.
 */
interface RemoteExecCommandString : RemoteExecCommand {
    val command: Property<String>
}
