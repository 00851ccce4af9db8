package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

/**
 * Represents the context of an auction routine execution.
 */
data class AuctionRoutine(
    val id: String,
    val source: CacheExecutionSource,
    val cacheContext: BidCacheContext,
    val failingProviders: Set<String> = emptySet(),
    val retryAttempt: Int = 0
) {
    /**
     * Adds a provider that failed during this auction execution
     */
    fun addFailingProvider(providerId: String): AuctionRoutine =
        copy(failingProviders = failingProviders.toMutableSet().apply { add(providerId) }.toSet())

    /**
     * Increments the retry attempt counter
     */
    fun incrementAttempt(): AuctionRoutine = copy(retryAttempt = retryAttempt + 1)

    /**
     * Updates the cache context with a new one
     */
    fun updateCacheContext(newCacheContext: BidCacheContext): AuctionRoutine =
        copy(cacheContext = newCacheContext)
}
