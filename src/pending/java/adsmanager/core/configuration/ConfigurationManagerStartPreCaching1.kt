package adsmanager.core.configuration

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import kotlin.coroutines.cancellation.CancellationException

private suspend fun ConfigurationManager.preCacheAndLog(configs: List<ConfigurationRequest<out Any>>) {
    // Pre-caching is best effort, so any failure other than cancellation is only logged as a warning and never rethrown.
    try {
        fetchFromNetwork(configs)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        WildLogger.log(
            "[Config] pre-caching failed reason=${e.message}",
            LogLevel.WARNING
        )
    }
}
