package xyz.zentetra.gradlessh

import org.gradle.api.Plugin
import org.gradle.api.Project
import xyz.zentetra.gradlessh.remote.RemoteContainer
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandContainer
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommandContainer

/**
 * Gives the project the containers in which a build script declares remotes and commands.
 */
class GradleSshPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        project.extensions.create("remotes", RemoteContainer::class.java)
        project.extensions.create("remoteExecCommands", RemoteExecCommandContainer::class.java)
        project.extensions.create("remoteFileCommands", RemoteFileCommandContainer::class.java)
    }
}
