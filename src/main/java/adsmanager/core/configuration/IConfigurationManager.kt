package adsmanager.core.configuration

import adsmanager.core.api.IWildAdsMetadata

/**
 * Manager interface for WildAds configuration.
 *
 * Usage:
 * ```kotlin
 * configManager.initialize(
 *     projectId = "your-project-id",
 *     environment = "prod",
 *     playerId = "player-123"
 * )
 *
 * // Fetch configuration
 * val showTestscreen = configManager.fetchConfig(ShowTestscreenConfig::class.java)
 *
 * // Update player identity
 * configManager.updatePlayerId("new-player-456")
 *
 * // Update params dynamically
 * configManager.setConfigParams(mapOf("sessionCount" to "10"))
 * ```
 */
interface IConfigurationManager {
    /**
     * Initialize the configuration manager.
     *
     * @param projectId Your WildAds project ID.
     * @param environment Environment name.
     * @param playerId Unique player identifier.
     * @param preCacheConfigs Configuration classes to pre-cache.
     */
    suspend fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        preCacheConfigs: List<Class<*>> = emptyList(),
    )

    /**
     * Update player ID without reinitializing.
     *
     * @param playerId New unique player identifier.
     */
    fun updatePlayerId(playerId: String)

    /**
     * Set metadata.
     *
     * @param metadata Metadata to use.
     */
    fun setMetadata(metadata: IWildAdsMetadata)

    /**
     * Set dynamic configuration parameters.
     *
     * Example:
     * ```kotlin
     * configManager.setConfigParams(mapOf(
     *     "sessionCount" to "5",
     *     "userSegment" to "premium"
     * ))
     * ```
     *
     * @param params Map of parameter key-value pairs.
     */
    fun setConfigParams(params: Map<String, String>)

    /**
     * Fetch configuration.
     *
     * @param configClass The configuration class
     * @return The configuration, or null if unavailable
     */
    suspend fun <T : Any> fetchConfig(configClass: Class<T>): T

    /**
     * Get cached configuration.
     *
     * @param configClass The configuration class
     * @return The cached configuration, or null if not available
     */
    suspend fun <T : Any> getCachedConfig(configClass: Class<T>): T?

}
