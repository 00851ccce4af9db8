package p.haeg.adnetworks

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Starts the engine's service loop (AhServiceRunner) and gives its configurations: the SDK's
 * settings (remote) and the block list's (local). Written from its callers.
 */
object AdSdkCore {
    private val blocklistConfig = BlocklistConfig()

    fun initialize(serviceDispatcher: CoroutineDispatcher, callbackDispatcher: CoroutineDispatcher, callback: AhCallback) {
        startServiceLoop(serviceDispatcher, callbackDispatcher, callback, blocklistConfig)
    }

    fun getRemoteConfig(): ConfigValues = RemoteConfig.sdkConfig()

    fun getLocalConfig(): ConfigValues = RemoteConfig.blockingConfig()
}
