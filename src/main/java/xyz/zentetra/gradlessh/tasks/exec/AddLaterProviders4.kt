package xyz.zentetra.gradlessh.tasks.exec

import org.gradle.api.provider.Provider

/**
 * Same as AddLaterProviders3: each provider is added lazily, in array order.
 */
internal class AddLaterProviders4(private val command: Array<out Provider<out RemoteExecCommand>>) :
    (RemoteExecCommandCollection) -> Unit {
    override fun invoke(collection: RemoteExecCommandCollection) {
        for (provider in command) {
            collection.addLater(provider)
        }
    }
}
