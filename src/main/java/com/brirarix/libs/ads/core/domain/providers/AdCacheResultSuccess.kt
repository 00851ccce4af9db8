package com.brirarix.libs.ads.core.domain.providers

class AdCacheResultSuccess : AdCacheResult {
    constructor(adsCached: Int? = 1) : super(true, adsCached = adsCached)
    constructor(cacheId: String, adsCached: Int? = 1) : super(true, cacheId = cacheId, adsCached = adsCached)

    /**
     * Keeps the cached count while attaching the cache id.
     */
    fun withCacheId(cacheId: String) = AdCacheResultSuccess(cacheId, adsCached)
}
