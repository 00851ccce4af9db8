package com.brirarix.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult

/**
 * A real-time bidding provider could not cache the winning bid; the routine marks the provider as
 * failing and reads the provider's own result.
 */
class RTBProviderFailedToCache(
    val providerId: String,
    val cacheResult: AdCacheResult
) : RuntimeException("Real-time bidding provider $providerId failed to cache: ${cacheResult.reason}")
