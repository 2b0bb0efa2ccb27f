/*
 * Runs the plugin against a real SSH server outside Gradle's task graph. It declares a password
 * remote, one exec command per extra argument, two uploads and two matching downloads. It then
 * runs the exec, SCP upload and SFTP download task actions in that order and prints what came
 * back. Any exception ends the run with status 1.
 */
package xyz.zentetra.gradlessh

import kotlin.system.exitProcess
import org.gradle.kotlin.dsl.register
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecTask
import xyz.zentetra.gradlessh.tasks.scp.ScpRemoteFileTask
import xyz.zentetra.gradlessh.tasks.sftp.SftpRemoteFileTask

/**
 * Does Gradle's part for a short run of the plugin: arguments host, port, user, password, then one
 * command each. The body of [example] is written as a build.gradle.kts would be.
 */
fun main(args: Array<String>) {
    // ProjectBuilder leaves threads that would keep the JVM alive.
    exitProcess(try { example(args); 0 } catch (e: Exception) { e.printStackTrace(); 1 })
}

@Suppress("DEPRECATION")
private fun example(args: Array<String>) = with(newProject()) {
    // Too few arguments or a non-numeric port throws here, which main turns into exit status 1;
    // the timeouts are 10 seconds.
    val server by remotes.passwordAuthenticated {
        host.set(args[0]); port.set(args[1].toInt()); user.set(args[2]); password.set(args[3])
        connectionTimeout.set(10_000); readTimeout.set(10_000)
    }
    // Names are zero-padded, index 7 giving command007, because the named collection iterates by
    // name; this keeps argument order up to 1000 commands, past which command1000 would sort
    // before command101.
    val commandLines = args.drop(4).mapIndexed { index, line ->
        remoteExecCommands.command("command%03d".format(index)) { command.set(line) }
    }
    val commands by remoteExecCommands.commandCollection(*commandLines.toTypedArray())

    val greeting by remoteFileCommands.uploadStringContent {
        textContent.set("Hello from gradlessh\n"); fileName.set("gradlessh-greeting.txt"); remotePath.set(".")
    }
    // Written into the project directory so the upload has a real local file.
    val note = file("gradlessh-note.txt").apply { writeText("A small local file\n") }
    val localNote by remoteFileCommands.uploadFileContent { localFile.set(note); remotePath.set("gradlessh-note.txt") }
    val downloaded = layout.buildDirectory.get().asFile.apply { mkdirs() }
    val greetingBack by remoteFileCommands.downloadFileContent {
        remotePath.set("gradlessh-greeting.txt"); localFile.set(downloaded.resolve("gradlessh-greeting.txt"))
    }
    val noteBack by remoteFileCommands.downloadFileContent {
        remotePath.set("gradlessh-note.txt"); localFile.set(downloaded.resolve("gradlessh-note.txt"))
    }
    val uploads by remoteFileCommands.fileCommandCollection(greeting, localNote)
    val downloads by remoteFileCommands.fileCommandCollection(greetingBack, noteBack)

    // The download must follow the upload, since it fetches the two files the upload put there.
    val runCommands = tasks.register<RemoteExecTask>("runCommands") { remote.set(server); command.set(commands) }
    val upload = tasks.register<ScpRemoteFileTask>("upload") { remote.set(server); command.set(uploads) }
    val download = tasks.register<SftpRemoteFileTask>("download") { remote.set(server); command.set(downloads) }

    // get() realises each registered task; running its actions directly skips dependencies and
    // up-to-date checks.
    for (task in listOf(runCommands, upload, download).map { it.get() }) {
        task.actions.forEach { it.execute(task) }
    }
    downloaded.listFiles()!!.sorted().forEach { println("${it.name}: ${it.readText().trim()}") }
}
