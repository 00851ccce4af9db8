package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configures caching behavior and background fill strategy.
 *
 * Controls phased initial loading, parallel fill limits, and hybrid retry behavior.
 *
 * @property autoCacheVideoAds Whether video ads should be automatically cached/loaded
 * @property phasedInitialLoad Whether to use phased initial loading (serial then parallel)
 * @property hybridImmediateRetryWindow Number of fast retries before switching to backoff
 * @property hybridFixedRetryDelayMs Fixed retry delay
 * @property hybridRetryBaseDelayMs Base delay for backoff retry
 * @property hybridRetryMaxDelayMs Maximum delay cap for backoff retry
 * @property serialInitialLoadCount Number of ads to load serially before parallelizing
 * @property maxParallelLoads Maximum parallel loads during initial fill
 * @property memoryLimits Memory-based limits
 */
@Serializable
data class CacheConfig(
    val autoCacheVideoAds: Boolean = true,
    val autoCacheBanner: Boolean = true,
    val phasedInitialLoad: Boolean = true,
    val hybridImmediateRetryWindow: Int = 10,
    val hybridFixedRetryDelayMs: Long = -1L, // -1 = off, otherwise fixed delay
    val hybridNetworkErrorSkipsFixedDelay: Boolean = false,
    val hybridRetryBaseDelayMs: Long = 5000L,
    val hybridRetryMaxDelayMs: Long = 60000L,
    val serialInitialLoadCount: Int = 1,
    val maxParallelLoads: Int = 2,
    val memoryLimits: MemoryLimitsConfig = MemoryLimitsConfig(),
)
