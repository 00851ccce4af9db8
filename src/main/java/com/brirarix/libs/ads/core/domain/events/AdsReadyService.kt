/*
 * Decides whether an ad of a given type can be shown at a location, and publishes an event when it
 * cannot. Banners return true at once. Other types ask the merge service for cached entries. An
 * empty merge sends an AdsNotReadyEvent, built from the merge's original waterfall and the type's
 * current cache-routine status, on the event bus.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.domain.waterfalls.MergedCachedEntries
import com.eldatec.libs.ads.core.domain.events.WaterfallType

class AdsReadyService(
    private val mergeWaterfallService: MergeWaterfallService,
    private val eventBus: EventBus,
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository
) {

    /**
     * Reads the cache-routine status at failure time, so the event carries the position and
     * identifier current then; a null reason is reported as NO_AD_AVAILABLE.
     */
    private fun trackNoAdReady(adType: AdType, location: String, waterfall: Waterfall, reason: DisplayFailedReason?) {
        val currentCache = cacheRoutineStatusRepository.get(adType)

        eventBus.onNext(
            AdsNotReadyEvent(
                adType,
                WaterfallType.primary,
                waterfall.trackingId,
                waterfall.size(),
                reason ?: DisplayFailedReason.NO_AD_AVAILABLE,
                currentCache.theLastVisitedPosition,
                currentCache.identifier,
                emptyList(),
                waterfall.segment,
                location
            )
        )
    }

    fun isAdReadyToShow(adType: AdType, location: String): Boolean {
        if (adType == AdType.BANNER) {
            // Always available.
            return true
        }

        val mergedEntries: MergedCachedEntries = mergeWaterfallService.mergeEntries(adType)

        // The tracking side effect runs only when the result is false; also passes the Boolean
        // through unchanged.
        return mergedEntries.entries.isNotEmpty()
            .also { if (!it) trackNoAdReady(adType, location, mergedEntries.originalWaterfall, mergedEntries.reasonForEmpty) }
    }
}
