package com.brirarix.libs.ads.core.domain.providers

/**
 * Base outcome of a cache call. Reason and throwable are optional failure details.
 */
abstract class AdCacheResult(
    val success: Boolean,
    val reason: String? = null,
    val throwable: Throwable? = null,
    val cacheId: String? = null,
    val adsCached: Int? = null
)
