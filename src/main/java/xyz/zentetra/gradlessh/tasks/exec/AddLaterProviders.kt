/*
 * Applies a fixed array of command providers to any command collection it is invoked on.
 */
package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.provider.Provider

internal class AddLaterProviders(private val command: Array<out Provider<out RemoteExecCommand>>) : (RemoteExecCommandCollection) -> Unit {
    override fun invoke(collection: RemoteExecCommandCollection) {
        for (provider in command) {
            // addLater keeps each provider lazy, so its command joins the collection only when the
            // collection is queried.
            collection.addLater(provider)
        }
    }
}
