/*
 * Checks, on ProjectBuilder projects with no SSH server, that applying the plugin adds its three
 * containers and that what is declared in them resolves as expected: port defaults, nesting, lazy
 * references, and flattening order with repeats dropped. The SSH task tests and the example also
 * use the top-level helpers here.
 */
package xyz.zentetra.gradlessh

import java.io.File
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import xyz.zentetra.gradlessh.internal.flatten
import xyz.zentetra.gradlessh.remote.PasswordAuthenticatedRemote
import xyz.zentetra.gradlessh.remote.RemoteContainer
import xyz.zentetra.gradlessh.tasks.exec.RemoteExecCommandContainer
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommandContainer
import xyz.zentetra.gradlessh.tasks.transfer.setFromPath

/**
 * Applied by id, not by class, so the plugin's id must resolve on the test classpath for every
 * test that builds a project.
 */
fun newProject(): Project = ProjectBuilder.builder().build().also { it.pluginManager.apply("xyz.zentetra.gradlessh") }

/**
 * Looks the containers up by the names the plugin registers them under; getByName throws if the
 * plugin was not applied.
 */
val Project.remotes get() = extensions.getByName("remotes") as RemoteContainer
val Project.remoteExecCommands get() = extensions.getByName("remoteExecCommands") as RemoteExecCommandContainer
val Project.remoteFileCommands get() = extensions.getByName("remoteFileCommands") as RemoteFileCommandContainer

@Suppress("DEPRECATION")
class DeclarationTest {
    /**
     * JUnit creates a new instance for each test by default, so each test starts from an empty
     * project.
     */
    private val project = newProject()

    @Test
    fun `the plugin adds the three containers`() {
        assertTrue(project.extensions.getByName("remotes") is RemoteContainer)
        assertTrue(project.extensions.getByName("remoteExecCommands") is RemoteExecCommandContainer)
        assertTrue(project.extensions.getByName("remoteFileCommands") is RemoteFileCommandContainer)
    }

    @Test
    fun `remotes by delegate and by name default to port 22 unless set`() {
        // The delegated property's name becomes the remote's name, and web and named leave the
        // port unset, so their 22 is a default rather than a set value.
        val web by project.remotes.passwordAuthenticated { host.set("web.test"); user.set("u"); password.set("p") }
        val db by project.remotes.publicKeyAuthenticated { host.set("db.test"); port.set(2222) }
        project.remotes.publicKeyAuthenticated("named") { host.set("n.test") }
        assertEquals("web", web.get().name)
        assertEquals(22, web.get().port.get())
        assertEquals("p", (web.get() as PasswordAuthenticatedRemote).password.get())
        assertEquals(2222, db.get().port.get())
        // getByName gives a Remote, so flatten reduces it to its one address to reach the port.
        assertEquals(22, project.remotes.getByName("named").flatten().single().port.get())
    }

    @Test
    fun `remote collections nest, stay lazy and merge equal addresses`() {
        val a by project.remotes.passwordAuthenticated { host.set("a") }
        val inner by project.remotes.remoteCollection(a)
        // outer holds inner (which holds a), a itself, and a lazy reference to late, which is
        // registered only afterwards; flattening yields a once and then late, so equal addresses
        // merge and addLater resolves when iterated.
        val outer by project.remotes.remoteCollection {
            addLater(inner)
            add(a.get())
            addLater(project.remotes.named("late"))
        }
        project.remotes.publicKeyAuthenticated("late") { host.set("late") }
        assertEquals(listOf("a", "late"), outer.flatten().map { it.host.get() })
        assertEquals(setOf(a.get()), project.remotes.remoteCollection("byName", a.get()).flatten())
    }

    @Test
    fun `command collections flatten depth-first in first-seen order without repeats`() {
        val commands = project.remoteExecCommands
        val one by commands.command { command.set("b") }
        val two by commands.command { command.set("c") }
        val three by commands.command { command.set("a") }
        val inner by commands.commandCollection(two, one)
        val outer by commands.commandCollection { addLater(inner); addLater(three); addLater(two) }
        // Tracing it: one gives b, then outer gives inner, whose one is skipped and whose two
        // gives c, then three gives a, and the second two is skipped.
        val named = commands.commandCollection("named", outer, one)
        // A named set iterates by name: named is [one, outer], outer is [inner, three, two].
        assertEquals(listOf("b", "c", "a"), named.flatten().map { it.command.get() })
    }

    @Test
    fun `file commands flatten to their contents`() {
        val files = project.remoteFileCommands
        val text by files.uploadStringContent { textContent.set("hi"); fileName.set("hi.txt"); remotePath.set("/tmp") }
        val local by files.uploadFileContent { localFile.set(File("a")); remotePath.set("/tmp/a") }
        val back by files.downloadFileContent { setFromPath("out/b"); remotePath.set("/tmp/b") }
        val all by files.fileCommandCollection(text, local)
        // nested iterates as all, back, text; all yields local then text, then back follows, and
        // the repeated text is skipped, giving local, text, back.
        val nested by files.fileCommandCollection { addLater(all); addLater(back); addLater(text) }
        assertEquals(listOf(local.get(), text.get(), back.get()), nested.get().flatten().toList())
        assertEquals(File("out/b"), back.get().localFile.get())
    }
}
