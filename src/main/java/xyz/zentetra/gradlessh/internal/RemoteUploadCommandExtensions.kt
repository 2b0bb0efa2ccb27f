/*
 * Turns transfer commands into SSHJ file objects: nested commands flatten to a set of leaf
 * contents, and each upload or download content becomes a local source or destination. Provider
 * values are read with get() only when a conversion runs.
 */
package xyz.zentetra.gradlessh.internal

import net.schmizz.sshj.xfer.FileSystemFile
import net.schmizz.sshj.xfer.LocalDestFile
import net.schmizz.sshj.xfer.LocalSourceFile

import org.gradle.api.provider.Provider

import xyz.zentetra.gradlessh.tasks.transfer.DownloadFileContent
import xyz.zentetra.gradlessh.tasks.transfer.RemoteDownloadCommandFile
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommand
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileCommandCollection
import xyz.zentetra.gradlessh.tasks.transfer.RemoteFileContent
import xyz.zentetra.gradlessh.tasks.transfer.RemoteUploadCommandFile
import xyz.zentetra.gradlessh.tasks.transfer.RemoteUploadCommandString
import xyz.zentetra.gradlessh.tasks.transfer.UploadFileContent

/**
 * Recurses through nested collections into one shared set, so a leaf reached twice is kept once;
 * an empty collection gives an empty set.
 */
internal fun RemoteFileCommand.flatten(): Set<RemoteFileContent> = when (this) {
    is RemoteFileCommandCollection -> this.flatMapTo(mutableSetOf(), RemoteFileCommand::flatten)
    is RemoteFileContent -> setOf(this)
}

/**
 * get() resolves the provider now and fails if no value is set.
 */
internal fun Provider<RemoteFileCommand>.flatten(): Set<RemoteFileContent> = get().flatten()

/**
 * Text uploads pair textContent with fileName instead of reading a local file.
 */
internal fun UploadFileContent.toFileSource(): LocalSourceFile = when (this) {
    is RemoteUploadCommandFile -> FileSystemFile(localFile.get())
    is RemoteUploadCommandString -> StringInMemorySourceFile(textContent.get(), fileName.get())
}

internal fun DownloadFileContent.toDestFile(): LocalDestFile = when (this) {
    is RemoteDownloadCommandFile -> FileSystemFile(localFile.get())
}
