package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction
import xyz.zentetra.gradlessh.internal.connectAndAuthenticate
import xyz.zentetra.gradlessh.internal.flatten
import xyz.zentetra.gradlessh.internal.knownHostsClient
import xyz.zentetra.gradlessh.remote.Remote

/**
 * Runs the flattened commands of [command], in order and each in a session of its own, on every
 * address of [remote]. The commands' output goes to the build's output. It declares no outputs, so
 * it runs every time.
 */
abstract class RemoteExecTask : DefaultTask() {
    init {
        description = "Runs commands on a remote machine via SSH"
    }

    @get:Internal
    abstract val remote: Property<Remote>

    @get:Internal
    abstract val command: Property<RemoteExecCommand>

    @TaskAction
    fun execute() {
        val commands = command.flatten()
        for (address in remote.flatten()) {
            knownHostsClient().use { client ->
                address.connectAndAuthenticate(client)
                for (commandString in commands) {
                    val commandLine = commandString.command.get()
                    client.startSession().use { session ->
                        val exec = session.exec(commandLine)
                        exec.inputStream.copyTo(System.out)
                        System.out.flush()
                        exec.join()
                        if (exec.exitStatus != 0) {
                            throw GradleException("'$commandLine' on ${address.host.get()} exited with status ${exec.exitStatus}")
                        }
                    }
                }
            }
        }
    }
}
