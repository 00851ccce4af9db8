package adsmanager.core.configuration

/**
 * Observer interface for configuration changes.
 *
 * Implement this interface to receive notifications when the configuration changes:
 * ```kotlin
 * class MyComponent : IConfigObserver {
 *     override fun onConfigurationChanged(newConfig: WildAdsConfig) {
 *         // React to configuration change
 *     }
 * }
 * ```
 */
interface IConfigObserver {
    /**
     * Receives the whole new configuration rather than a diff, so implementations compare fields
     * themselves.
     */
    fun onConfigurationChanged(newConfig: WildAdsConfig)
}
