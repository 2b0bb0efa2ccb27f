package xyz.zentetra.gradlessh.internal

import net.schmizz.sshj.xfer.FileSystemFile
import net.schmizz.sshj.xfer.LocalSourceFile

import org.gradle.api.provider.Provider

import xyz.zentetra.gradlessh.tasks.upload.FileContent
import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommand
import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommandCollection
import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommandFile
import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommandString

/**
 * Recursively expands nested collections into their leaf contents; collecting into a set keeps
 * each content once.
 */
internal fun RemoteUploadCommand.flatten(): Set<FileContent> = when (this) {
    is RemoteUploadCommandCollection -> this.flatMapTo(mutableSetOf(), RemoteUploadCommand::flatten)
    is FileContent -> setOf(this)
}

/**
 * Resolves the provider immediately, so it fails when no value is present.
 */
internal fun Provider<RemoteUploadCommand>.flatten(): Set<FileContent> = get().flatten()

/**
 * File contents come from disk; string contents are served from memory under their file name.
 */
internal fun FileContent.toFileSource(): LocalSourceFile = when (this) {
    is RemoteUploadCommandFile -> FileSystemFile(file.get())
    is RemoteUploadCommandString -> StringInMemorySourceFile(textContent.get(), fileName.get())
}
