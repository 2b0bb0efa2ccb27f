/*
 * Runs the exec, SCP and SFTP tasks against a TestSshServer on localhost and checks printed
 * output, transferred files and failures. Before each test, a temporary directory gets a server
 * root and a home whose .ssh holds the client's private key and a known_hosts line for the server.
 * user.home points at that home until the test ends. Tests seed and read the server's files
 * straight through root.
 */
package xyz.zentetra.gradlessh

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import org.apache.sshd.common.config.keys.KeyUtils
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter
import org.apache.sshd.common.keyprovider.KeyPairProvider
import net.schmizz.sshj.transport.TransportException
import net.schmizz.sshj.userauth.UserAuthException
import org.gradle.api.GradleException
import org.gradle.api.Task
import org.gradle.api.provider.Provider
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import xyz.zentetra.gradlessh.remote.Remote
import xyz.zentetra.gradlessh.tasks.AbstractRemoteFileTask
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommand
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecTask
import xyz.zentetra.gradlessh.tasks.scp.ScpRemoteFileTask
import xyz.zentetra.gradlessh.tasks.sftp.SftpRemoteFileTask
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommand

@Suppress("DEPRECATION")
class SshTasksTest {
    @TempDir
    lateinit var temp: Path
    private val userHome = System.getProperty("user.home")
    /**
     * A fresh 2048-bit RSA pair per test instance: the server accepts its public half and the
     * private half is written as id_rsa.
     */
    private val clientKeys = KeyUtils.generateKeyPair(KeyPairProvider.SSH_RSA, 2048)
    private val project = newProject()
    private lateinit var root: Path
    private lateinit var server: TestSshServer

    @BeforeEach
    fun start() {
        root = Files.createDirectories(temp.resolve("root"))
        // Started before known_hosts is written, since the server's line carries the port it was
        // given.
        server = TestSshServer(root, clientKeys.public)
        val ssh = Files.createDirectories(temp.resolve("home/.ssh"))
        Files.newOutputStream(ssh.resolve("id_rsa")).use {
            // Written with the comment test and no encryption options, so a public key login needs
            // no passphrase.
            OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(clientKeys, "test", null, it)
        }
        trust(server)
        // Set last and restored in stop, so the real home comes back after every test, failing
        // ones included.
        System.setProperty("user.home", temp.resolve("home").toString())
    }

    @AfterEach
    fun stop() {
        server.close()
        System.setProperty("user.home", userHome)
    }

    /**
     * Replaces known_hosts with exactly the given servers' lines; with none the file is left empty
     * and every host is unknown.
     */
    private fun trust(vararg servers: TestSshServer) =
        Files.write(temp.resolve("home/.ssh/known_hosts"), servers.map { it.knownHostsLine })

    /**
     * Defaults to this test's server and the right password; 5-second timeouts keep a failing
     * connection from stalling a test.
     */
    private fun passwordRemote(name: String, server: TestSshServer = this.server, password: String = PASSWORD) =
        project.remotes.passwordAuthenticated(name) {
            host.set("localhost"); port.set(server.port); user.set(USER); this.password.set(password)
            connectionTimeout.set(5000); readTimeout.set(5000)
        }

    private fun Task.run() = actions.forEach { it.execute(this) }

    /** Runs an exec task and returns what it printed. */
    private fun exec(remote: Provider<out Remote>, command: Provider<out RemoteExecCommand>): String {
        // The task count grows with each registration, so two exec calls in one test get distinct
        // names.
        val task = project.tasks.register("exec" + project.tasks.size, RemoteExecTask::class.java) {
            it.remote.set(remote)
            it.command.set(command)
        }.get()
        val output = ByteArrayOutputStream()
        val out = System.out
        // The exec task copies remote output to System.out, so it is captured here and restored in
        // finally even when the task throws.
        System.setOut(PrintStream(output, true))
        try {
            task.run()
        } finally {
            System.setOut(out)
        }
        return output.toString()
    }

    /**
     * Uses the fixed name transfer, so each test can call it only once; T chooses SCP or SFTP.
     */
    private inline fun <reified T : AbstractRemoteFileTask> transfer(remote: Provider<out Remote>, command: Provider<out RemoteFileCommand>) =
        project.tasks.register("transfer", T::class.java) {
            it.remote.set(remote)
            it.command.set(command)
        }.get().run()

    @Test
    fun `the exec task runs the commands in order and fails on a non-zero exit`() {
        val commands = project.remoteExecCommands
        val first by commands.command { command.set("echo one") }
        val second by commands.command { command.set("echo two") }
        val failing by commands.command { command.set("exit 3") }
        val both by commands.commandCollection(first, second)
        val web = passwordRemote("web")
        // Both commands print on one connection in declaration order; exit 3 then fails with the
        // message below.
        assertEquals("one\ntwo\n", exec(web, both))
        val error = assertThrows(GradleException::class.java) { exec(web, failing) }
        assertEquals("'exit 3' on localhost exited with status 3", error.message)
    }

    @Test
    fun `a public key remote runs a task`() {
        // No password is set, so login must use the key in the temporary home.
        val keyed by project.remotes.publicKeyAuthenticated {
            host.set("localhost"); port.set(server.port); user.set(USER)
            connectionTimeout.set(5000); readTimeout.set(5000)
        }
        val hello by project.remoteExecCommands.command { command.set("echo key") }
        assertEquals("key\n", exec(keyed, hello))
    }

    private inline fun <reified T : AbstractRemoteFileTask> uploadsAndDownloads() {
        // Seeds the file the download fetches; relative remote paths resolve under root, where the
        // assertions read the results.
        Files.writeString(root.resolve("remote.txt"), "from the server")
        val local = Files.writeString(temp.resolve("local.txt"), "from a file")
        val files = project.remoteFileCommands
        val greeting by files.uploadStringContent { textContent.set("hello"); fileName.set("greeting.txt"); remotePath.set(".") }
        val copy by files.uploadFileContent { localFile.set(local.toFile()); remotePath.set("copy.txt") }
        val back by files.downloadFileContent { remotePath.set("remote.txt"); localFile.set(temp.resolve("back.txt").toFile()) }
        val all by files.fileCommandCollection(greeting, copy, back)
        transfer<T>(passwordRemote("web"), all)
        assertEquals("hello", Files.readString(root.resolve("greeting.txt")))
        assertEquals("from a file", Files.readString(root.resolve("copy.txt")))
        assertEquals("from the server", Files.readString(temp.resolve("back.txt")))
    }

    @Test
    fun `SCP uploads and downloads`() = uploadsAndDownloads<ScpRemoteFileTask>()

    @Test
    fun `SFTP uploads and downloads`() = uploadsAndDownloads<SftpRemoteFileTask>()

    @Test
    fun `a remote collection runs a task on each address`() {
        val otherRoot = Files.createDirectories(temp.resolve("other"))
        // A second server with its own root but the same client key; known_hosts must list both
        // for either connection to pass.
        TestSshServer(otherRoot, clientKeys.public).use { other ->
            trust(server, other)
            val both by project.remotes.remoteCollection(passwordRemote("a"), passwordRemote("b", other))
            val note by project.remoteFileCommands.uploadStringContent { textContent.set("x"); fileName.set("note"); remotePath.set(".") }
            transfer<SftpRemoteFileTask>(both, note)
            assertEquals("x", Files.readString(root.resolve("note")))
            assertEquals("x", Files.readString(otherRoot.resolve("note")))
        }
    }

    @Test
    fun `a wrong password or an unknown host fails the task`() {
        val hello by project.remoteExecCommands.command { command.set("echo hello") }
        // The checks look at the cause, not the thrown type; trust with no servers then empties
        // known_hosts, so the same host is refused.
        val wrongPassword = assertThrows(Exception::class.java) { exec(passwordRemote("wrong", password = "guess"), hello) }
        assertTrue(wrongPassword.cause is UserAuthException)
        trust()
        val unknownHost = assertThrows(Exception::class.java) { exec(passwordRemote("unknown"), hello) }
        assertTrue(unknownHost.cause is TransportException)
    }
}
