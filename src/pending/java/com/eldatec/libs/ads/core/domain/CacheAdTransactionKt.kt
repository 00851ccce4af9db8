/*
 * Turns a cache transaction into WaterfallEntryCacheEvent objects for the request, success,
 * already-cached, failure and timeout stages. Every stage reaches the three-argument
 * toCacheEventWith, which flattens the definition information into event fields. Request events
 * pass a null end time and so carry no duration. The other stages pass the transaction's stored
 * endTime, so their duration stays null unless appendCacheResult supplied a non-null end time. All
 * stages report the transaction's configured timeout.
 */
@file:JvmName("CacheAdTransactionKt")

package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEventType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * Elapsed time as end minus start; for example, start 1000 and end 1450 give 450. It is null when
 * there is no end time.
 */
private fun CacheAdTransaction.duration(endTime: Long?): Long? {
    return endTime?.let { it - startTime }
}

fun CacheAdTransaction.toCacheRequestEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.request)
}

fun CacheAdTransaction.toCacheSuccessEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.success, endTime, configuredTimeout)
}

fun CacheAdTransaction.toAlreadyCachedEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.alreadyCached, endTime, configuredTimeout)
}

fun CacheAdTransaction.toCacheFailEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.failure, endTime, configuredTimeout)
}

fun CacheAdTransaction.toCacheTimeoutEvent(): WaterfallEntryCacheEvent {
    return toCacheEventWith(WaterfallEntryCacheEventType.timeout, endTime, configuredTimeout)
}

/**
 * Used for request events; the null end time keeps the duration empty while the configured timeout
 * is still reported.
 */
fun CacheAdTransaction.toCacheEventWith(
    type: WaterfallEntryCacheEventType
): WaterfallEntryCacheEvent {
    return toCacheEventWith(type, null, configuredTimeout)
}

/**
 * The waterfall type comes from the fallback flag and the provider type from the real-time-bidding
 * flag, each through its from() factory. The duration uses the endTime argument rather than the
 * stored one.
 */
fun CacheAdTransaction.toCacheEventWith(
    type: WaterfallEntryCacheEventType, endTime: Long?, timeout: Int
) =
    WaterfallEntryCacheEvent(
        type = type,
        cacheId = this.id,
        adType = this.waterfallDefinitionInformation.definition.adType,
        waterfallType = WaterfallType.from(this.waterfallDefinitionInformation.isFallback),
        trackingId = waterfallDefinitionInformation.trackingId,
        provider = waterfallDefinitionInformation.definition.providerId,
        placementId = waterfallDefinitionInformation.definition.placementId,
        waterfallPosition = waterfallDefinitionInformation.waterfallPosition,
        waterfallSize = waterfallDefinitionInformation.waterfallSize,
        providerType = ProviderType.from(waterfallDefinitionInformation.definition.isRealTimeBidding),
        duration = this.duration(endTime),
        configuredTimeout = timeout
    )
