/*
 * Restarts ad caching in response to domain events. A closed or failed fullscreen display
 * re-caches the waterfall named by the event, primary or fallback, for ad types that cache, and
 * then the auction for that ad type. Returning to the foreground re-caches every caching waterfall
 * and then every auction. Each cache run is started with a bare subscribe(), so its results and
 * errors are not handled here. Nothing happens until start is called, and the repo owns every
 * waterfall and auction this class starts.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.CacheableWaterfall
import com.eldatec.libs.ads.core.domain.WaterfallsRepo
import com.eldatec.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable

/**
 * Keeps no state besides its logger, so it shares nothing between events; all instances come from
 * waterfallsRepo on each event.
 */
class RecacheService(
    private val domainEventObservable: Observable<DomainEvent>,
    private val waterfallsRepo: WaterfallsRepo
) {

    private val log = WildlifeLogging(this, LoggingPackage.RE_CACHE)

    fun start() {
        // The returned Disposable is not kept, so the subscription lasts as long as the
        // observable. Each call to start adds another one.
        domainEventObservable.subscribe { event ->
            when (event) {
                is DisplayEvent -> {
                    when (event.type) {
                        AdShowEventName.ViewClosed -> {
                            log.debug("ViewClosed re-caching", mapOf("type" to LogType.CACHE, "event" to event))
                            // The isFallback flag on the event's waterfall type picks which of the
                            // two waterfalls for this ad type the repo returns.
                            var waterfall = waterfallsRepo.getWaterfallFor(event.adType, event.waterfallType.isFallback())
                            // A closed view for an ad type whose shouldCache is false starts
                            // nothing, neither the waterfall nor the auction.
                            if (event.adType.shouldCache()) {
                                (waterfall as CacheableWaterfall).startCache(WaterfallExecutionSource.afterShow).subscribe()
                                var auction = waterfallsRepo.getAuctionFor(event.adType)
                                // When the repo has no auction for this ad type, the null
                                // short-circuits and no auction run starts.
                                auction?.startCache()?.subscribe()
                            }

                        }

                        // A completed view refreshes only the auction; the waterfall is left as
                        // is.
                        AdShowEventName.ViewCompleted -> {
                            log.debug("ViewCompleted re-caching", mapOf("type" to LogType.CACHE, "event" to event))
                            var auction = waterfallsRepo.getAuctionFor(event.adType)
                            auction?.startCache()?.subscribe()
                        }
                        else -> { }
                    }
                }

                is DisplayFailedEvent -> {
                    log.debug("DisplayFailedEvent re-caching", mapOf("type" to LogType.CACHE, "event" to event))

                    // This re-caches the waterfall that failed, primary or fallback as the event
                    // says. The auction is refreshed for every ad type, caching or not.
                    val waterfall = waterfallsRepo.getWaterfallFor(event.adType, event.waterfallType.isFallback())
                    if (event.adType.shouldCache())
                        (waterfall as CacheableWaterfall).startCache(WaterfallExecutionSource.afterShow).subscribe()

                    val auction = waterfallsRepo.getAuctionFor(event.adType)
                    auction?.startCache()?.subscribe()
                }

                is LifeCycleEvent -> {
                    log.debug("LifeCycleEvent re-caching", mapOf("type" to LogType.CACHE, "event" to event))
                    // Only willEnterForeground triggers work; other states are ignored.
                    when (event.state) {
                        // Started when the app is about to return to the foreground, so fullscreen
                        // caches are refilled then.
                        LifeCycleState.willEnterForeground -> startFullscreenWaterfallsAndAuctions()
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Asks the repo for the auction of each AdType value and starts each one that exists.
     */
    private fun startCacheForAuctions() {
        // Auctions are started for every ad type, not only those that cache.
        AdType.values().forEach { type ->
            val auction = waterfallsRepo.getAuctionFor(type)
            auction?.startCache()?.subscribe()
        }
    }

    /**
     * Covers each pair of a caching ad type and a WaterfallType value, tagging each run
     * afterEnterForeground. The as? cast turns a null or non-cacheable waterfall into a skip
     * instead of an error.
     */
    private fun startCacheForWaterfalls() {
        AdType.values()
            .filter { it.shouldCache() }
            .forEach { type ->
                WaterfallType.values().forEach {
                    (waterfallsRepo.getWaterfallFor(type, it.isFallback()) as? CacheableWaterfall)?.startCache(WaterfallExecutionSource.afterEnterForeground)?.subscribe()
                }
            }
    }

    /**
     * Only the willEnterForeground branch of start calls this.
     */
    private fun startFullscreenWaterfallsAndAuctions() {
        // Waterfalls are started before auctions.
        startCacheForWaterfalls()
        startCacheForAuctions()
    }
}
