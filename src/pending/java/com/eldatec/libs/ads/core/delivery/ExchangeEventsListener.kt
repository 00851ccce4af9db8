/*
 * Reacts to waterfall cache-routine results on the domain event bus by telling the exchange that
 * an auction bid won on the waterfall. start wires up the bus subscription. For each finished
 * routine, the auction for its ad type is looked up and its bid is checked by
 * shouldNotifyWonOnTheWaterfall. notifyWonOnWaterfall then sends a notification built from device,
 * session, config, clock and consent data, and logs the outcome.
 */
package com.eldatec.libs.ads.core.delivery

import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.Waterfalls
import com.eldatec.libs.ads.core.domain.auctions.Bid
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallExecutionResult
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable

class ExchangeEventsListener(
        private val eventBus: Observable<DomainEvent>,
        private val deviceInfoService: DeviceInfoService,
        private val sessionService: SessionService,
        private val exchangeService: ExchangeService,
        private val adsConfig: AdsConfig,
        private val timer: Timer,
        private val gdprManager: GDPRManager
) {

    private val log = WildlifeLogging(this, LoggingPackage.EXCHANGE)

    /**
     * The bus is subscribed only when the returned Completable is subscribed, because fromCallable
     * runs its block lazily and again for each subscriber.
     */
    fun start() = Completable.fromCallable {
        // Events of other types are ignored, and a missing auction or a null bidOrCache ends
        // handling silently.
        eventBus.subscribe { event: DomainEvent ->
            if (event is WaterfallCacheRoutineFinishEvent) {

                // Get bidAuction
                Waterfalls.getAuctionFor(event.adType)?.let {

                    // Get bid
                    it.bidOrCache?.let {

                        // Notify won if needed
                        if (shouldNotifyWonOnTheWaterfall(event, it)) {
                            notifyWonOnWaterfall(event, it)
                        }

                    }
                }
            }
        }
    }

    /**
     * Notifies when the routine did not end filled, or when the bid sits before the last visited
     * position. Example: filled, bid at 2 and last visited 5 gives 2 < 5, so notify; bid at 5 and
     * last visited 3 gives false.
     */
    internal fun shouldNotifyWonOnTheWaterfall(event: WaterfallCacheRoutineFinishEvent, bid: Bid): Boolean {
        return event.cacheRoutineResult != WaterfallExecutionResult.filled
                || bid.waterfallPosition < event.lastVisitedPositionInWaterfall
    }

    internal fun notifyWonOnWaterfall(event: WaterfallCacheRoutineFinishEvent, bid: Bid) {
        // Device info is resolved first, so session info, config values and the timestamp are read
        // only once it arrives, at request build time.
        deviceInfoService.get()
                .flatMapCompletable { deviceInfo ->
                    val info = sessionService.get()
                    // The Completable is subscribed right away; a failure is only logged as
                    // EXCHANGE_ERROR and never reaches the caller or the bus subscription.
                    exchangeService.notifyWonOnTheWaterfall(NotificationRequest(
                            bid.auctionId,
                            adsConfig.publisherId,
                            adsConfig.applicationId,
                            adsConfig.sdkProvider,
                            deviceInfo.sdkVersion,
                            Platform.Android,
                            bid.providerId,
                            bid.adType,
                            event.cacheId,
                            timer.currentTimeMillis().toString(),
                            info.firstInstallId,
                            info.sessionId,
                            info.userType,
                            gdprManager.gdprConsentStatus
                    ))
                }
                .subscribeBy(
                        onError = { log.error("Notify won on the waterfall to exchange failed", mapOf("type" to LogType.EXCHANGE_ERROR), it) },
                        onComplete = { log.debug("Notify won on the waterfall to exchange succeeded", mapOf("type" to LogType.EXCHANGE)) }
                )

    }

}
