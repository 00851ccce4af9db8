/*
 * Starts pre-caching again using the configuration manager's stored preCacheConfigs.
 */
package adsmanager.core.configuration

private fun ConfigurationManager.updatePlayerIdTask() {
    startPreCaching(preCacheConfigs)
}
