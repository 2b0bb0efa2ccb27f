package xyz.zentetra.gradlessh.internal

import javax.inject.Inject

import org.gradle.api.NamedDomainObjectSet

import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommand
import xyz.zentetra.gradlessh.tasks.upload.RemoteUploadCommandCollection

// Named group of upload commands; all collection operations go to the backing set.
internal abstract class RemoteUploadCommandCollectionImpl @Inject constructor(
    val name: String,
    private val uploads: NamedDomainObjectSet<RemoteUploadCommand>
) : RemoteUploadCommandCollection,
    NamedDomainObjectSet<RemoteUploadCommand> by uploads
