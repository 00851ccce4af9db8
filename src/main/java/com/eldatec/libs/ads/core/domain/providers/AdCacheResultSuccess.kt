package com.eldatec.libs.ads.core.domain.providers

/**
 * Success whose cacheId is optional; the no-argument form leaves it null.
 */
class AdCacheResultSuccess : AdCacheResult {
    constructor(cacheId: String) : super(success = true, cacheId = cacheId)
    constructor() : super(success = true)

    /**
     * Builds a new instance, so the receiver keeps its own cacheId.
     */
    fun withCacheId(cacheId: String): AdCacheResultSuccess {
        return AdCacheResultSuccess(cacheId)
    }
}
