/*
 * Sealed root that transfer tasks match to pick upload or download.
 */
package xyz.zentetra.gradlessh.tasks.transfer

sealed interface RemoteFileContent
