/*
 * Holds a build's remote file commands in one named, polymorphic Gradle container, with its
 * container methods delegated to one made by ObjectFactory. At construction it binds each public
 * command type to an implementation class built by ObjectFactory with the element name, so
 * registering by type works from the start. The helper functions return Kotlin DSL delegate
 * providers. Used with "by", the property name becomes the element name, and the configuration
 * block runs on the lazily registered command.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import javax.inject.Inject
import org.gradle.api.ExtensiblePolymorphicDomainObjectContainer
import org.gradle.api.NamedDomainObjectFactory
import org.gradle.api.NamedDomainObjectProvider
import org.gradle.api.model.ObjectFactory
import org.gradle.api.plugins.ExtensionAware
import org.gradle.kotlin.dsl.registering
import xyz.zentetra.gradlessh.internal.RemoteDownloadCommandFileImpl
import xyz.zentetra.gradlessh.internal.RemoteFileCommandCollectionImpl
import xyz.zentetra.gradlessh.internal.RemoteUploadCommandFileImpl
import xyz.zentetra.gradlessh.internal.RemoteUploadCommandStringImpl

abstract class RemoteFileCommandContainer @Inject constructor(
  factory: ObjectFactory
) : ExtensiblePolymorphicDomainObjectContainer<RemoteFileCommand> by factory.polymorphicDomainObjectContainer(
  RemoteFileCommand::class.java
),
  ExtensionAware {
  /**
   * Factories must be bound before any register call names these types, because the container has
   * no other way to build them.
   */
  init {
    registerFactory(
      RemoteUploadCommandString::class.java,
      NamedDomainObjectFactory<RemoteUploadCommandString> { name ->
        factory.newInstance(
          RemoteUploadCommandStringImpl::class.java,
          name
        )
      }
    )

    registerFactory(
      RemoteUploadCommandFile::class.java,
      NamedDomainObjectFactory<RemoteUploadCommandFile> { name ->
        factory.newInstance(
          RemoteUploadCommandFileImpl::class.java,
          name
        )
      }
    )

    registerFactory(
      RemoteDownloadCommandFile::class.java,
      NamedDomainObjectFactory<RemoteDownloadCommandFile> { name ->
        factory.newInstance(
          RemoteDownloadCommandFileImpl::class.java,
          name
        )
      }
    )

    registerFactory(
      RemoteFileCommandCollection::class.java,
      NamedDomainObjectFactory<RemoteFileCommandCollection> { name ->
        val commands = factory.namedDomainObjectSet(RemoteFileCommand::class.java)
        factory.newInstance(
          RemoteFileCommandCollectionImpl::class.java,
          name,
          commands
        )
      }
    )
  }

  fun uploadStringContent(
    configuration: RemoteUploadCommandString.() -> Unit
  ) = registering(
    RemoteUploadCommandString::class,
    configuration
  )

  fun uploadFileContent(
    configuration: RemoteUploadCommandFile.() -> Unit
  ) = registering(
    RemoteUploadCommandFile::class,
    configuration
  )

  fun downloadFileContent(
    configuration: RemoteDownloadCommandFile.() -> Unit
  ) = registering(
    RemoteDownloadCommandFile::class,
    configuration
  )

  fun fileCommandCollection(
    configuration: RemoteFileCommandCollection.() -> Unit
  ) = registering(
    RemoteFileCommandCollection::class,
    configuration
  )

  /**
   * Bundles already registered commands into a new collection. addLater keeps each provider lazy,
   * so a command is not created before the collection's set needs it.
   */
  fun fileCommandCollection(
    vararg remoteFileCommand: NamedDomainObjectProvider<out RemoteFileCommand>
  ) = fileCommandCollection {
    remoteFileCommand.forEach(::addLater)
  }
}
