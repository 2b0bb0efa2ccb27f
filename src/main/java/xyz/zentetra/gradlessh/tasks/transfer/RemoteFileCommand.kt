/*
 * Sealed base for transfer commands, each Named, ExtensionAware and Serializable.
 */
package xyz.zentetra.gradlessh.tasks.transfer

import java.io.Serializable
import org.gradle.api.Named
import org.gradle.api.plugins.ExtensionAware

sealed interface RemoteFileCommand : Named, ExtensionAware, Serializable
