package com.eldatec.libs.ads.core.domain.providers

/**
 * Base of cache outcomes; only success is required, and reason, throwable, cacheId and adsCached
 * default to null.
 */
abstract class AdCacheResult(
    val success: Boolean,
    val reason: String? = null,
    val throwable: Throwable? = null,
    val cacheId: String? = null,
    val adsCached: Int? = null
)
