package adsmanager.core.configuration

import adsmanager.core.analytics.CacheEventsMode
import kotlinx.serialization.Serializable

/**
 * Cache event sending behavior.
 */
@Serializable
data class CacheEventsConfig(
    val mode: String = CacheEventsMode.LEGACY.value,
    val flushEvery: Int = 10
)
