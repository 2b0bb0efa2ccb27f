package xyz.zentetra.gradlessh.internal

import java.io.InputStream
import net.schmizz.sshj.xfer.InMemorySourceFile

/**
 * Serves the text, UTF-8 encoded, as a file named fileName.
 */
internal class StringInMemorySourceFile(text: String, private val fileName: String) : InMemorySourceFile() {
    private val bytes = text.toByteArray()

    override fun getName() = fileName

    override fun getLength() = bytes.size.toLong()

    override fun getInputStream(): InputStream = bytes.inputStream()
}
