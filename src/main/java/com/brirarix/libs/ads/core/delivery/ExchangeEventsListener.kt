/*
 * Listens on a domain event bus for the end of a waterfall cache routine and, when the auction's
 * cached bid beat the waterfall, reports that win to the exchange. start subscribes to the bus
 * once, and each event goes to mapEventToAction. That method finds the auction for the ad type,
 * takes its cached bid, tests it with shouldNotifyWonOnTheWaterfall and passes it to
 * notifyWonOnWaterfall. The notification joins device info, session details, config and consent
 * into one NotificationRequest and logs the outcome instead of passing errors on. Both the bus
 * subscription and each notification subscription are registered with RxUtils.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.auctions.Bid
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Class listen to relevant Domain Events and perform exchange communication.
 *
 */
class ExchangeEventsListener(
    private val eventBus: Observable<DomainEvent>,
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService,
    private val exchangeService: ExchangeService,
    private val adsConfig: AdsConfig,
    private val timer: Timer,
    private val regulationConsentService: RegulationConsentService,
    private val getAuction: GetAuction
) {

    private val log = Logger(ExchangeEventsListener::class, LoggingPackage.EXCHANGE)

    /**
     * Holds the current bus subscription and is null until start first runs; start checks it so
     * that running again adds no second subscriber while one is live.
     */
    private var subscription: Disposable? = null

    /**
     * Nothing subscribes until the returned Completable runs. It runs when the SDK is built and again with each
     * initialization (an SDK initialized again after its stop, which disposed the subscription, listens again);
     * one bus subscription at a time, kept in RxUtils' subscriptions.
     */
    fun start() =
        Completable.fromCallable {
            // True when no subscription exists yet (null is not equal to false) or the previous
            // one was disposed; a live subscription is left as it is.
            if (subscription?.isDisposed != false) {
                // With no scheduler given, mapEventToAction runs on whatever thread the bus emits
                // on.
                subscription = eventBus.subscribe(::mapEventToAction).also { RxUtils.addToSubscriptions(it) }
            }
        }

    /**
     * Only WaterfallCacheRoutineFinishEvent leads to work, and any other event falls through the
     * when. A missing auction for the ad type, or an auction with no cached bid, ends the chain at
     * the null check, so nothing is sent.
     */
    private fun mapEventToAction(event: DomainEvent) {
        when (event) {
            is WaterfallCacheRoutineFinishEvent -> {
                getAuction(event.adType)
                    ?.getCachedBid()
                    ?.takeIf { shouldNotifyWonOnTheWaterfall(event, it) }
                    ?.let { notifyWonOnWaterfall(event, it) }
            }
        }
    }

    /**
     * The cached bid counts as a win when the waterfall produced no fill at all, or when the bid
     * sits at a lower position than the last one visited. For example, position 2 against a last
     * visited position of 5 gives true, while 5 against 5 gives false unless the result is
     * NotFilled.
     */
    internal fun shouldNotifyWonOnTheWaterfall(
        event: WaterfallCacheRoutineFinishEvent,
        bid: Bid
    ) =
        event.cacheRoutineResult is WaterfallExecutionResult.NotFilled ||
                bid.waterfallPosition < event.lastVisitedPositionInWaterfall

    /**
     * Session details are read synchronously inside the flatMap, so they reflect the moment device
     * info arrives. The custom user id falls back to the first install id when unset, and the
     * timestamp is the timer's millisecond value as a string. Failures are only logged: a failed
     * notice is not retried and never reaches the bus subscription.
     */
    internal fun notifyWonOnWaterfall(event: WaterfallCacheRoutineFinishEvent, bid: Bid) =
        RxUtils.addToSubscriptions(
            deviceInfoService.get()
                .flatMapCompletable { deviceInfo ->
                    sessionService.get().let { sessionDetails ->
                        exchangeService.notifyWonOnTheWaterfall(
                            NotificationRequest(
                                auctionId = bid.auctionId,
                                platform = Platform.Android,
                                publisherId = adsConfig.publisherId,
                                applicationId = adsConfig.applicationId,
                                sdkProvider = adsConfig.sdkProvider,
                                sdkVersion = deviceInfo.sdkVersion,
                                providerId = bid.providerId,
                                mediaType = bid.adType,
                                impressionId = event.cacheId,
                                clientTimestamp = timer.currentTimeMillis().toString(),

                                fiu = sessionDetails.firstInstallId,
                                sessionId = sessionDetails.sessionId,
                                userType = sessionDetails.userType,
                                customSegmentationTags = sessionDetails.customSegmentationTags,

                                gdprConsentStatus = regulationConsentService.gdprConsent,
                                coppaStatus = regulationConsentService.coppaStatus,

                                customUserId = sessionDetails.customUserId
                                    ?: sessionDetails.firstInstallId,
                                impressionPayload = bid.impressionPayload,
                                segment = adsConfig.segments.getSegmentForAdType(bid.adType).id,

                                gaid = deviceInfo.idForAdvertiser,
                                appSetId = deviceInfo.appSetId,
                                brirarixId = deviceInfo.brirarixId,

                                experiments = adsConfig.experiments
                            )
                        )
                    }
                }.subscribeBy(
                    onError = {
                        log.error(
                            "Notify won on the waterfall to exchange failed",
                            mapOf("type" to LogType.EXCHANGE_ERROR),
                            it
                        )
                    },
                    onComplete = {
                        log.debug(
                            "Notify won on the waterfall to exchange succeeded",
                            mapOf("type" to LogType.EXCHANGE)
                        )
                    }
                )
        )
}
