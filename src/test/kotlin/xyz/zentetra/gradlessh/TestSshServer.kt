package xyz.zentetra.gradlessh

import java.nio.file.Path
import java.security.PublicKey
import org.apache.sshd.common.config.keys.KeyUtils
import org.apache.sshd.common.config.keys.PublicKeyEntry
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.scp.server.ScpCommandFactory
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellCommandFactory
import org.apache.sshd.sftp.server.SftpSubsystemFactory

const val USER = "tester"
const val PASSWORD = "secret"

/**
 * The tests' SSH server: Apache MINA SSHD on a free localhost port, taking [USER] with [PASSWORD]
 * or with [clientKey], its files rooted in [root], commands run by the OS shell.
 */
class TestSshServer(root: Path, clientKey: PublicKey) : AutoCloseable {
    private val server = SshServer.setUpDefaultServer().apply {
        host = "localhost"
        port = 0
        keyPairProvider = SimpleGeneratorHostKeyProvider()
        setPasswordAuthenticator { user, password, _ -> user == USER && password == PASSWORD }
        setPublickeyAuthenticator { user, key, _ -> user == USER && KeyUtils.compareKeys(key, clientKey) }
        fileSystemFactory = VirtualFileSystemFactory(root)
        commandFactory = ScpCommandFactory.Builder().withDelegate(ProcessShellCommandFactory.INSTANCE).build()
        subsystemFactories = listOf(SftpSubsystemFactory())
        start()
    }

    val port: Int get() = server.port

    /** This server's line for a known_hosts file. */
    val knownHostsLine: String
        get() = "[localhost]:$port " + PublicKeyEntry.toString(server.keyPairProvider.loadKeys(null).first().public)

    override fun close() = server.stop(true)
}
