/*
 * Holds no state beyond the delegate, and each method makes one call on it. Ordering, caching and
 * error behaviour therefore come from the delegate, apart from the extra check in fetchConfig.
 */
package adsmanager.core.debug

import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.configuration.IConfigurationManager

/**
 * `IConfigurationManager` wrapper that lets debug tooling force an error on `fetchConfig`
 * through [SdkDebugHooks.maybeThrowForcedConfigError]. Every other call delegates straight
 * through, unchanged.
 */
internal class DebugConfigurationManager(private val delegate: IConfigurationManager) : IConfigurationManager {

    override suspend fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        preCacheConfigs: List<Class<*>>,
    ) = delegate.initialize(projectId, environment, playerId, preCacheConfigs)

    override fun setMetadata(metadata: IWildAdsMetadata) = delegate.setMetadata(metadata)

    override fun setConfigParams(params: Map<String, String>) = delegate.setConfigParams(params)

    override fun updatePlayerId(playerId: String) = delegate.updatePlayerId(playerId)

    override suspend fun <T : Any> fetchConfig(configClass: Class<T>): T {
        // The hook runs before the delegate is reached. If it throws, no fetch starts and the
        // exception propagates to the caller.
        SdkDebugHooks.maybeThrowForcedConfigError()
        return delegate.fetchConfig(configClass)
    }

    /**
     * This method calls no hook. Cached reads keep working while fetchConfig is being made to
     * throw.
     */
    override suspend fun <T : Any> getCachedConfig(configClass: Class<T>): T? =
        delegate.getCachedConfig(configClass)
}
