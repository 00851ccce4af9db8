package com.eldatec.libs.ads.core.domain.providers

/**
 * Success whose cacheId is optional; the no-argument form leaves it null.
 */
class AdCacheResultSuccess : AdCacheResult {
    constructor(adsCached: Int? = 1) : super(true, adsCached = adsCached)
    constructor(cacheId: String, adsCached: Int? = 1) : super(true, cacheId = cacheId, adsCached = adsCached)

    /**
     * Builds a new instance, so the receiver keeps its own cacheId; the cached count stays.
     */
    fun withCacheId(cacheId: String) = AdCacheResultSuccess(cacheId, adsCached)
}
