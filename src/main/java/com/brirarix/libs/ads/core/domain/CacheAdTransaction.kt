/*
 * Records one attempt to cache an ad for a waterfall entry and turns it into cache events for
 * reporting. A transaction starts with zero duration and no result; commit returns a copy that
 * carries both. Each extension function fixes an event type and goes through the four-argument
 * toCacheEventWith, which copies the waterfall definition's fields into a
 * WaterfallEntryCacheEvent.
 */
package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEventType

data class CacheAdTransaction(
    val id: String,
    val waterfallDefinitionInformation: WaterfallDefinitionInformation,
    val duration: Long = 0,
    val adCacheResult: AdCacheResult? = null,
    val configuredTimeout: Int,
    val auctionRoutineId: String? = null
) {
    /**
     * Builds a new instance instead of mutating, so the uncommitted transaction stays unchanged
     * and can still be used.
     */
    fun commit(
        adCacheResult: AdCacheResult,
        duration: Long
    ) = CacheAdTransaction(
        id,
        waterfallDefinitionInformation,
        duration,
        adCacheResult,
        configuredTimeout,
        auctionRoutineId
    )

    /**
     * Declared in the body, so these derived values are left out of the data class's equals,
     * hashCode and copy.
     */
    val placementId = waterfallDefinitionInformation.definition.placementId
    val providerId = waterfallDefinitionInformation.definition.providerId
}

fun CacheAdTransaction.toCacheFailEvent(): WaterfallEntryCacheEvent {
    // If called before commit, adCacheResult is null and the event's error is null as well.
    return toCacheEventWith(WaterfallEntryCacheEventType.failure, configuredTimeout, adCacheResult?.reason, null)
}

fun CacheAdTransaction.toCacheSuccessEvent(adsCached: Int): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.success, configuredTimeout, null, adsCached)
}

fun CacheAdTransaction.toCacheTimeoutEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.timeout, configuredTimeout, null, null)
}

/**
 * Request events carry adsCached like success events but never an error.
 */
fun CacheAdTransaction.toCacheRequestEvent(adsCached: Int): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.request, configuredTimeout, null, adsCached)
}

fun CacheAdTransaction.toCacheEventWith(type: WaterfallEntryCacheEventType): WaterfallEntryCacheEvent {
    return toCacheEventWith(type, configuredTimeout, null, null)
}

/**
 * Duration comes from the transaction itself, so events built before commit report 0. adsCached
 * has no default, so every caller must pass it, even as null.
 */
fun CacheAdTransaction.toCacheEventWith(type: WaterfallEntryCacheEventType,
                                        timeout: Int,
                                        error: String? = null,
                                        adsCached: Int?): WaterfallEntryCacheEvent {
    return WaterfallEntryCacheEvent(
            type = type,
            cacheId = id,
            adType = this.waterfallDefinitionInformation.definition.adType,
            segment = this.waterfallDefinitionInformation.segment,
            trackingId = this.waterfallDefinitionInformation.trackingId,
            provider = this.waterfallDefinitionInformation.definition.providerId,
            placementId = this.waterfallDefinitionInformation.definition.placementId,
            waterfallPosition = this.waterfallDefinitionInformation.waterfallPosition,
            waterfallSize = this.waterfallDefinitionInformation.waterfallSize,
            providerType = ProviderType.from(this.waterfallDefinitionInformation.definition.isRealTimeBidding),
            duration = this.duration,
            configuredTimeout = timeout,
            error = error,
            auctionRoutineId = this.auctionRoutineId,
            adsCached = adsCached)
}
