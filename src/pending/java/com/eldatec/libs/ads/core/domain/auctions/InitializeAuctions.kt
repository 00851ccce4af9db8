/*
 * Builds one Auction per ad type, rewarded video then interstitial, stores each in the shared
 * Waterfalls holder, and returns a Completable that runs their caching one after the other. Both
 * auctions get the same injected services; only the ad type and the waterfall taken from
 * Waterfalls differ.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.Waterfalls
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.session.SessionService
import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

class InitializeAuctions(private val deviceInfoService: DeviceInfoService,
                         private val exchangeService: ExchangeService,
                         private val adsConfig: AdsConfig,
                         private val providers: Map<String, RealTimeBiddingProviderService>,
                         private val timer: Timer,
                         private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
                         private val sessionService: SessionService,
                         private val gdprManager: GDPRManager,
                         private val uuidGenerator: UUIDGenerator,
                         private val eventBus: EventBus) {

    /**
     * createAuctions runs as soon as invoke is called, so Waterfalls is updated even if the
     * Completable is never subscribed; caching starts only on subscription.
     */
    operator fun invoke(): Completable {
        return createAuctions()
            .toObservable()
            .concatMap {
                // concatMap starts the interstitial's startCache only after the rewarded video's
                // finishes, and an error from the first ends the chain before the second starts.
                it.startCache().toObservable()
            }.flatMapCompletable {
                // Emitted items are dropped, so the Completable just completes once every auction
                // has finished caching.
                Completable.complete()
            }
    }

    /**
     * Creates an auction for each AdType and registers it in Waterfalls.
     */
    private fun createAuctions(): List<Auction> {
        // The order of this list sets the caching order in invoke.
        val rewardedVideoAuction = createAuction(AdType.REWARDED_VIDEO)
        Waterfalls.rewardedVideoAuction = rewardedVideoAuction
        val interstitialAuction = createAuction(AdType.INTERSTITIAL)
        Waterfalls.interstitialAuction = interstitialAuction
        return listOf(rewardedVideoAuction, interstitialAuction)
    }

    /**
     * Each auction is given the waterfall that Waterfalls holds for its ad type at creation time.
     */
    private fun createAuction(adType: AdType): Auction = Auction(
        adType,
        adsConfig,
        exchangeService,
        deviceInfoService,
        providers,
        timer,
        doCacheWaterfallDefinition,
        sessionService,
        gdprManager,
        uuidGenerator,
        eventBus,
        Waterfalls.getWaterfallFor(adType, false))
}
