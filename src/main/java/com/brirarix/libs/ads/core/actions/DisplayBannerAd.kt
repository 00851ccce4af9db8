/*
 * Each invocation builds a chain that runs on subscribe. It emits a preload-start event, waits for
 * the bid, merges the cached banner entries, then shows the merged entries one after another and
 * stops at the first whose view started. Every tried entry sends a view request and its outcome to
 * the event bus. A started view records the rotation position, and a bidding win also sends an
 * impression notice to the exchange in the background. The final transaction becomes the display
 * result.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.ShowWaterfallDefinition
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowParameters
import com.brirarix.libs.ads.core.domain.banner.DisplayBannerResult
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdShowFailedEvent
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.toBannerPreloadRoutineFinished
import com.brirarix.libs.ads.core.domain.toBannerPreloadRoutineStart
import com.brirarix.libs.ads.core.domain.toDisplayBannerResult
import com.brirarix.libs.ads.core.domain.toDisplayEventWith
import com.brirarix.libs.ads.core.domain.toViewErrorEvent
import com.brirarix.libs.ads.core.domain.toViewRequestEvent
import com.brirarix.libs.ads.core.domain.toViewStartEvent
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import com.brirarix.libs.ads.core.utils.RxUtils.runOnMainThreadReturnsOnIO
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

/**
 * One banner display routine: waits for the banner auction's bid, merges it into the banners
 * waterfall, then shows the entries in order into the banner until one starts. It reports the
 * routine and each view on the event bus and answers whether the banner was filled.
 */
class DisplayBannerAd(
    private val bannersWaterfall: Waterfall,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val exchangeService: ExchangeService,
    private val getAdsConfig: GetAdsConfig,
    private val sessionService: SessionService,
    private val deviceInfoService: DeviceInfoService,
    private val regulationConsentService: RegulationConsentService,
    private val getAuction: GetAuction,
    private val mergeWaterfallService: MergeWaterfallService,
    private val bannerRotationRepository: BannerRotationRepository
) {
    private val logger = Logger(DisplayBannerAd::class, LoggingPackage.DISPLAY)

    /**
     * The transaction is cleared of events and given the merged entries once. Each entry then gets
     * a copy carrying its original waterfall entry and position.
     */
    operator fun invoke(
        status: RefreshBannerStatus,
        transaction: BannerPreloadTransaction,
        banner: Banner,
        rotationCount: Int
    ): Single<DisplayBannerResult> =
        Completable.fromAction { eventBus.onNext(transaction.toBannerPreloadRoutineStart(rotationCount)) }
            .andThen(waitForBid())
            .andThen(Single.fromCallable { mergeWaterfallService.mergeEntries(AdType.BANNER) })
            .flatMap { merged ->
                val start = transaction.withoutEvents().withMergedCachedEntries(merged)
                // concatMap shows one entry at a time, each only after the previous one's stream
                // ended. For example, with entries A, B and C, where A errors and B starts,
                // takeUntil stops on B's started event and C is never shown. last(start) yields
                // the last transaction emitted, or the untouched start when the merged list is
                // empty.
                merged.entries.toObservable()
                    .concatMap { entry ->
                        showEntry(
                            status,
                            start.withWaterfall(bannersWaterfall, entry.originalWaterfallEntry, entry.positionOnOriginalWaterfall),
                            banner
                        )
                    }
                    .takeUntil { it.adShowEvents.lastOrNull()?.adShowEventName == AdShowEventName.ViewStarted }
                    .last(start)
            }
            .map { finished ->
                eventBus.onNext(finished.toBannerPreloadRoutineFinished(rotationCount))
                // The finished event goes out before the result is mapped, whether or not any
                // entry started.
                finished.toDisplayBannerResult()
            }

    /**
     * Runs the banner auction and waits for its bid; no bid in time still shows the waterfall.
     */
    private fun waitForBid(): Completable =
        getAuction(AdType.BANNER)?.let { auction ->
            Completable.fromAction {
                // The cache starts detached, and its errors are swallowed. Errors from waitForBid
                // also complete, so a failed auction never fails the display. When there is no
                // banner auction, the wait is skipped.
                auction.startCache(CacheExecutionSource.initialization).subscribe({}, {}).addToSubscriptions()
            }.andThen(auction.waitForBid().onErrorComplete())
        } ?: Completable.complete()

    /**
     * Shows one entry and answers its transaction once the view started or failed.
     */
    private fun showEntry(
        status: RefreshBannerStatus,
        transaction: BannerPreloadTransaction,
        banner: Banner
    ): Observable<BannerPreloadTransaction> {
        // One view request is emitted per entry tried, before its show starts.
        eventBus.onNext(transaction.toViewRequestEvent())
        // Precondition: withWaterfall must have set a definition. A null here throws inside
        // concatMap and errors the whole routine instead of moving to the next entry.
        val definition = transaction.waterfallDefinition!!
        // The show runs on the main thread and returns results on IO. An error becomes an
        // AdShowFailedEvent carrying its message (empty if none) instead of ending the routine.
        return ShowBanner(banner)(definition, transaction.location)
            .runOnMainThreadReturnsOnIO()
            .onErrorReturn { AdShowFailedEvent(it.message ?: "") }
            .takeUntil {
                // takeUntil is inclusive: the started or error event itself passes on, then this
                // entry's stream ends. Earlier events, such as clicks, pass through as well.
                it.adShowEventName == AdShowEventName.ViewStarted || it.adShowEventName == AdShowEventName.ViewError
            }
            .map { event ->
                trackViewEvent(event, transaction, status)
                // Only a started view stores the transaction's last visited position for rotation
                // and may notify the exchange. Other events just join the transaction.
                if (event.adShowEventName == AdShowEventName.ViewStarted) {
                    bannerRotationRepository.set(transaction.lastVisitedPosition)
                    // The impression notice goes only for bidding entries and runs detached from
                    // this stream.
                    if (definition.isRealTimeBidding) notifyImpression(transaction)
                }
                // Each event yields the entry's transaction with that event added. The outer
                // takeUntil checks the last event added.
                transaction.addShowEvent(event)
            }
    }

    private fun trackViewEvent(event: AdShowEvent, transaction: BannerPreloadTransaction, status: RefreshBannerStatus) {
        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to event.adShowEventName))
        // Started and error events are stamped with the current time, and the error also carries
        // the reason when it is an AdShowFailedEvent. Any other event, such as a click, is tagged
        // with the refresh status instead.
        eventBus.onNext(
            when (event.adShowEventName) {
                AdShowEventName.ViewStarted -> transaction.toViewStartEvent(timer.currentTimeMillis())
                AdShowEventName.ViewError ->
                    transaction.toViewErrorEvent(timer.currentTimeMillis(), (event as? AdShowFailedEvent)?.reason)
                else -> transaction.toDisplayEventWith(event.adShowEventName, status)
            }
        )
    }

    /**
     * Tells the exchange that the won bid's banner is on screen; a failure is only logged.
     */
    private fun notifyImpression(transaction: BannerPreloadTransaction) {
        // Device info is fetched first, and the session and config are read when the notice is
        // built. The subscription joins the shared subscriptions, so the display never waits for
        // the exchange.
        deviceInfoService.get().flatMapCompletable { deviceInfo ->
            val sessionInfo = sessionService.get()
            val adsConfig = getAdsConfig()
            // The custom user id falls back to the first install id, and the segment is the one
            // configured for banners.
            exchangeService.notifyImpression(
                NotificationRequest(
                    auctionId = transaction.auctionId,
                    publisherId = adsConfig.publisherId,
                    applicationId = adsConfig.applicationId,
                    sdkProvider = adsConfig.sdkProvider,
                    sdkVersion = deviceInfo.sdkVersion,
                    platform = Platform.Android,
                    providerId = transaction.providerId,
                    mediaType = AdType.BANNER,
                    impressionId = transaction.opportunityId,
                    clientTimestamp = timer.currentTimeMillis().toString(),
                    fiu = sessionInfo.firstInstallId,
                    sessionId = sessionInfo.sessionId,
                    userType = sessionInfo.userType,
                    customSegmentationTags = sessionInfo.customSegmentationTags,
                    gdprConsentStatus = regulationConsentService.gdprConsent,
                    coppaStatus = regulationConsentService.coppaStatus,
                    customUserId = sessionInfo.customUserId ?: sessionInfo.firstInstallId,
                    impressionPayload = transaction.impressionPayload,
                    segment = adsConfig.segments.getSegmentForAdType(AdType.BANNER).id,
                    brirarixId = deviceInfo.brirarixId,
                    appSetId = deviceInfo.appSetId,
                    gaid = deviceInfo.idForAdvertiser,
                    experiments = adsConfig.experiments
                )
            )
        }.subscribeBy(
            onError = { logger.error("Notify impression to exchange failed", mapOf("type" to LogType.EXCHANGE_ERROR), it) },
            onComplete = { logger.debug("Notify impression was sent to exchange", mapOf("type" to LogType.EXCHANGE)) }
        ).addToSubscriptions()
    }

    /**
     * Shows a waterfall entry into the banner's views.
     */
    private class ShowBanner(private val banner: Banner) : ShowWaterfallDefinition(AdType.BANNER) {
        /**
         * Waterfall entries go through the provider's ordinary show, with the banner as target.
         */
        override fun showClassicAd(
            placementId: String,
            location: String,
            providerService: ProviderService
        ): Observable<AdShowEvent> = providerService.show(BannerShowParameters(placementId, location, banner))

        /**
         * Bid entries pass the won payload, media type and bid id, together with the banner, to
         * the bidding provider's showBid.
         */
        override fun showRealTimeBiddingAd(
            placementId: String,
            location: String,
            payload: String,
            mediaType: String,
            bidId: String,
            realTimeBiddingProviderService: RealTimeBiddingProviderService
        ): Observable<AdShowEvent> = realTimeBiddingProviderService.showBid(
            BannerShowBidParameters(
                location = location,
                placementId = placementId,
                payload = payload,
                mediaType = mediaType,
                bidId = bidId,
                banner = banner
            )
        )
    }
}
