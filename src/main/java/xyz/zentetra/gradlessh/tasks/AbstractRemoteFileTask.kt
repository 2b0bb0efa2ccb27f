package xyz.zentetra.gradlessh.tasks

import net.schmizz.sshj.SSHClient
import org.gradle.api.DefaultTask
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction
import xyz.zentetra.gradlessh.internal.flatten
import xyz.zentetra.gradlessh.internal.knownHostsClient
import xyz.zentetra.gradlessh.remote.Remote
import xyz.zentetra.gradlessh.remote.RemoteAddress
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommand
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileContent

/**
 * Transfers the flattened files of [command] on every address of [remote], each over a client of
 * its own. It declares no outputs, so it runs every time.
 */
abstract class AbstractRemoteFileTask : DefaultTask() {
    @get:Internal
    abstract val remote: Property<Remote>

    @get:Internal
    abstract val command: Property<RemoteFileCommand>

    protected abstract fun SSHClient.executeCommand(remoteAddress: RemoteAddress, files: Set<RemoteFileContent>)

    @TaskAction
    fun transfer() {
        val files = command.flatten()
        for (address in remote.flatten()) {
            knownHostsClient().use { it.executeCommand(address, files) }
        }
    }
}
