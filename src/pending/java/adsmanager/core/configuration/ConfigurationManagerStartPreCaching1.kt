package adsmanager.core.configuration

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger

private suspend fun ConfigurationManager.preCacheAndLog(configs: List<ConfigurationRequest<out Any>>) {
    // Pre-caching is best effort, so any failure is only logged as a warning and never rethrown.
    try {
        fetchFromNetwork(configs)
    } catch (e: Exception) {
        WildLogger.log(
            "[Config] pre-caching failed reason=${e.message}",
            LogLevel.WARNING
        )
    }
}
