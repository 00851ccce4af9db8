/*
 * Restarts ad caching in response to domain events after an ad is shown, fails to display, or its
 * auction expires. start() subscribes to the event stream and sends each event down one of two
 * paths. The full path, reCacheAdtype, re-caches the type's auction and then starts the waterfall
 * cache routine. The auction-only path, reCacheAuctionByAdType, re-caches just the auction. Every
 * subscription is registered through RxUtils.addToSubscriptions rather than being kept here.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.WaterfallRoutineExecutor
import com.brirarix.libs.ads.core.domain.WaterfallsRepo
import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.events.AuctionExpiredEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

class RecacheService(
        private val domainEventObservable: Observable<DomainEvent>,
        private val waterfallsRepo: WaterfallsRepo,
        private val getAuction: GetAuction,
        private val waterfallRoutineExecutor: WaterfallRoutineExecutor
) {

    private val log = Logger(RecacheService::class, LoggingPackage.RE_CACHE)

    private fun reCacheAdtype(adType: AdType, source: CacheExecutionSource = CacheExecutionSource.afterShow) {

        // The waterfall is emitted only when adType.shouldCache() is true; otherwise nothing
        // reaches the auction or waterfall steps.
        RxUtils.addToSubscriptions(Maybe.create<Waterfall> {
            if (adType.shouldCache()) {
                it.onSuccess(waterfallsRepo.getWaterfallFor(adType))
            }
        }.flatMapSingle {
            // Re-cache the auction first, then hand the waterfall on unchanged
            reCacheAuctionByAdType(adType, source).toSingle { it }
        }.flatMapCompletable {
            waterfallRoutineExecutor.startCache(CacheExecutionSource.afterShow, it)
        }.subscribe())
    }

    private fun reCacheAuction(auction: Auction, source: CacheExecutionSource): Completable {
        // Any value from startCache is dropped, so callers only learn when the auction re-cache
        // has finished.
        return auction.startCache(source).toCompletable()
    }

    private fun reCacheAuctionByAdType(adType: AdType, source: CacheExecutionSource = CacheExecutionSource.afterShow): Completable {
        return Maybe.create<Auction> {
            // A null auction from getAuction completes empty, so only the auction re-cache is
            // skipped for that ad type.
            getAuction(adType)?.let { auction -> it.onSuccess(auction) } ?: it.onComplete()
        }.flatMapCompletable {
            reCacheAuction(it, source)
        }
    }

    fun start() {

        RxUtils.addToSubscriptions(domainEventObservable.subscribe {
            val logMap = mapOf(
                    "type" to LogType.CACHE,
                    "event" to it
            )
            when (it) {
                is DisplayEvent -> {
                    // Banner and native never re-cache on ViewClosed; they are handled on
                    // ViewStarted below.
                    if (listOf(AdType.BANNER, AdType.NATIVE).any { adType -> it.adType == adType }.not()) {
                        if (it.type == AdShowEventName.ViewClosed) {
                            log.debug("ViewClosed re-caching", logMap)
                            reCacheAdtype(it.adType)
                        }
                    }
                    if (it.type == AdShowEventName.ViewStarted) {
                        when {
                            // Native takes the full path on ViewStarted: auction first, then
                            // waterfall.
                            it.adType == AdType.NATIVE -> {
                                log.debug("ViewStarted re-caching", logMap)
                                reCacheAdtype(it.adType)
                            }
                            // Banner refreshes only its auction here and never starts the
                            // waterfall cache routine.
                            it.adType == AdType.BANNER -> {
                                log.debug("ViewStarted re-caching", logMap)
                                RxUtils.addToSubscriptions(reCacheAuctionByAdType(it.adType).subscribe())
                            }
                        }
                    }
                }
                is DisplayFailedEvent -> {
                    log.debug("DisplayFailedEvent re-caching", logMap)
                    // A failed banner display re-caches only its auction; every other ad type
                    // takes the full path.
                    if (it.adType == AdType.BANNER) {
                        RxUtils.addToSubscriptions(reCacheAuctionByAdType(it.adType).subscribe())
                    } else {
                        reCacheAdtype(it.adType)
                    }
                }
                is AuctionExpiredEvent -> {
                    log.debug("AuctionExpiredEvent re-caching", logMap)
                    // An expired auction is re-cached directly, tagged with the bidExpired source
                    // instead of the default afterShow.
                    RxUtils.addToSubscriptions(reCacheAuction(it.auction, CacheExecutionSource.bidExpired)
                            .subscribe())
                }
            }
        })
    }
}
