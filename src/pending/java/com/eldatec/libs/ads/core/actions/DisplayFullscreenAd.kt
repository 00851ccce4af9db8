/*
 * Shows a full-screen ad for a location and reports what happened as events on the event bus.
 * invoke merges the cached waterfall, then tries the primary entries and, only if nothing was
 * shown, the fallback entries. Both attempts run through displayIfAdTypeEnabled: canDisplay checks
 * policy and emptiness, then doDisplay shows entries one after another until one closes, tracking
 * every AdShowEvent. One display opportunity id ties together all events of a call. A missed
 * opportunity is reported only when neither attempt showed an ad. For real-time-bidding entries, a
 * started view sends an impression notice to the exchange.
 */
package com.eldatec.libs.ads.core.actions

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.CacheableWaterfall
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.PolicyComplianceService
import com.eldatec.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.auctions.Auction
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.events.DisplayOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.events.MissedOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.domain.waterfalls.CacheContext
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.eldatec.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.domain.waterfalls.MergeWaterfallResultRejected
import com.eldatec.libs.ads.core.domain.waterfalls.MergeWaterfallResultSuccess
import com.eldatec.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.eldatec.libs.ads.core.domain.waterfalls.MergedCachedEntries
import com.eldatec.libs.ads.core.domain.waterfalls.MergedEntry
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

/**
 * Holds no mutable state of its own, so each invoke call is independent. The auction is nullable,
 * and bid marking is skipped when it is absent.
 */
class DisplayFullscreenAd(
    private val cacheableWaterfall: CacheableWaterfall,
    private val auction: Auction?,
    private val eventBus: EventBus,
    private val uuidGenerator: UUIDGenerator,
    private val timer: Timer,
    private val exchangeService: ExchangeService,
    private val adsConfig: AdsConfig,
    private val internetConnectionService: InternetConnectionService,
    private val sessionService: SessionService,
    private val deviceInfoService: DeviceInfoService,
    private val policyComplianceService: PolicyComplianceService,
    private val mergeWaterfallService: MergeWaterfallService,
    private val cacheRoutineStatusRepo: CacheRoutineStatusRepository,
    private val gdprManager: GDPRManager
) {

    private val logger = WildlifeLogging(this, LoggingPackage.DISPLAY)

    /**
     * Nothing runs until the Completable is subscribed. It fails only when the merge is rejected
     * or the success cast below fails. It completes both when an ad was shown and when none was.
     */
    operator fun invoke(location: String): Completable {
        // fromCallable defers the merge to subscription time, so each subscription merges the
        // current cache state.
        return Single.fromCallable {
            mergeWaterfallService.mergeEntries(cacheableWaterfall.adType)
        }.map {
            when (it) {
                is MergeWaterfallResultRejected -> {
                    logger.error(
                        "error merging the waterfall",
                        mapOf("type" to LogType.CACHE),
                        it.error
                    )
                    // Throwing inside map turns the merge error into the Completable's onError,
                    // after it has been logged.
                    throw it.error
                }
                else -> it
            }
        }.flatMapCompletable {
            // Any result that is neither rejected nor MergeWaterfallResultSuccess would fail this
            // cast with ClassCastException, which also ends up as onError.
            it as MergeWaterfallResultSuccess

            val cacheContext = cacheRoutineStatusRepo.get(
                adType = cacheableWaterfall.adType,
                waterfallType = WaterfallType.primary
            )
            // With no cache context, -1 and an empty id are used, the same defaults
            // trackDisplayFailedEvent applies.
            val lastVisitedPositionInWaterfall = cacheContext?.lastVisitedPosition ?: -1
            val cacheId = cacheContext?.id ?: ""
            // One id per invoke call, shared by the primary and fallback attempts, so all their
            // events can be correlated.
            val displayOpportunityId = uuidGenerator.next()

            // doOnSubscribe sends the opportunity event before canDisplay runs, so it precedes any
            // failure or view event of this call.
            displayIfAdTypeEnabled(
                it.waterfallEntries, cacheContext, displayOpportunityId, location
            ).doOnSubscribe { _ ->
                trackDisplayOpportunity(
                    displayOpportunityId, it.waterfallEntries.originalWaterfall, location,
                    lastVisitedPositionInWaterfall, cacheId, it.waterfallEntries.toEventAttribute()
                )
            }.flatMap { displayed ->
                if (displayed) {
                    // A successful primary display skips the fallback entirely.
                    Single.just(true)
                } else {
                    // The fallback reuses the primary cache context and display id, so its events
                    // belong to the same opportunity.
                    displayIfAdTypeEnabled(
                        it.fallbackEntries, cacheContext, displayOpportunityId, location
                    )
                }
            }.doOnSuccess { displayed ->
                if (!displayed) {
                    // Sent at most once per call, only after both attempts returned false. It
                    // describes the primary waterfall even though the fallback was also tried.
                    trackMissedOpportunity(
                        displayOpportunityId, location, it.waterfallEntries.originalWaterfall,
                        lastVisitedPositionInWaterfall, cacheId, it.waterfallEntries.toEventAttribute()
                    )
                }
            }.toCompletable()
        }
    }

    /**
     * Takes adType from cacheableWaterfall, whereas the missed and failed events take it from the
     * waterfall passed in.
     */
    private fun trackDisplayOpportunity(
        displayOpportunityId: String,
        waterfall: Waterfall,
        location: String,
        lastVisitedPositionInWaterfall: Int,
        cacheId: String,
        cachedProviders: List<CachedProvider>
    ) {
        logger.debug(
            message = "AdShowEvent",
            tags = mapOf("type" to LogType.DISPLAY, "event" to "ViewOpportunity")
        )
        eventBus.onNext(
            DisplayOpportunityEvent(
                adType = cacheableWaterfall.adType,
                displayId = displayOpportunityId,
                waterfallId = waterfall.trackingId,
                location = location,
                networkGroup = waterfall.size,
                lastVisitedPositionInWaterfall = lastVisitedPositionInWaterfall,
                cacheId = cacheId,
                waterfallType = waterfall.waterfallType(),
                cachedProviders = cachedProviders
            )
        )
    }

    /**
     * Always reports shown = false, since it is only reached when nothing was displayed.
     */
    private fun trackMissedOpportunity(
        displayOpportunityId: String,
        location: String,
        waterfall: Waterfall,
        lastVisitedPositionInWaterfall: Int,
        cacheId: String,
        cachedProviders: List<CachedProvider>
    ) {
        logger.debug(
            message = "AdShowEvent",
            tags = mapOf("type" to LogType.DISPLAY, "event" to "MissedOpportunity")
        )
        eventBus.onNext(
            MissedOpportunityEvent(
                adType = waterfall.adType,
                displayId = displayOpportunityId,
                waterfallId = waterfall.trackingId,
                location = location,
                networkGroup = waterfall.size,
                lastVisitedPositionInWaterfall = lastVisitedPositionInWaterfall,
                shown = false,
                cacheId = cacheId,
                waterfallType = waterfall.waterfallType(),
                cachedProviders = cachedProviders
            )
        )
    }

    /**
     * Yields false without showing anything when canDisplay rejects. A failure event has then
     * already been sent by canDisplay.
     */
    private fun displayIfAdTypeEnabled(
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext?,
        displayOpportunityId: String,
        location: String
    ): Single<Boolean> {
        // Deferring canDisplay means its policy and network checks, and any failure event, happen
        // at subscription, not when the chain is built.
        return Single.fromCallable {
            canDisplay(
                mergedCachedEntries, cacheContext, displayOpportunityId, location
            )
        }.flatMap { canDisplay ->
            if (canDisplay) {
                doDisplay(displayOpportunityId, location, mergedCachedEntries, cacheContext)
            } else {
                Single.just(false)
            }
        }
    }

    /**
     * Policy is checked before emptiness, so a rejected ad type reports the policy reason even
     * when the list is also empty. Each rejection sends exactly one DisplayFailedEvent.
     */
    private fun canDisplay(
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext?,
        displayOpportunityId: String,
        location: String,
    ): Boolean {
        val waterfall = mergedCachedEntries.originalWaterfall
        val adsEnabledResult = policyComplianceService.adsEnabled(
            adType = waterfall.adType,
            adConfig = adsConfig
        )
        if (adsEnabledResult is ShowAdPolicyReject) {
            trackDisplayFailedEvent(
                reason = adsEnabledResult.displayFailedReason,
                waterfall = waterfall,
                displayOpportunityId = displayOpportunityId,
                location = location,
                cacheContext = cacheContext,
                cachedProviders = mergedCachedEntries.toEventAttribute()
            )
            return false
        }

        // An empty list is blamed on connectivity first: empty entries with the network down give
        // NO_INTERNET_CONNECTION, and with the network up give EMPTY_WATERFALL.
        if (mergedCachedEntries.isEmpty) {
            val reason = if (!internetConnectionService.isNetworkAvailable()) {
                DisplayFailedReason.NO_INTERNET_CONNECTION
            } else {
                DisplayFailedReason.EMPTY_WATERFALL
            }
            trackDisplayFailedEvent(
                reason = reason,
                waterfall = waterfall,
                displayOpportunityId = displayOpportunityId,
                location = location,
                cacheContext = cacheContext,
                cachedProviders = mergedCachedEntries.toEventAttribute()
            )
            return false
        }

        return true
    }

    private fun doShowAd(
        mergedEntry: MergedEntry,
        location: String
    ): Observable<AdShowEvent> {
        // Returns the entry's own show stream for the location. doDisplay substitutes errors from
        // it.
        return mergedEntry.originalWaterfallEntry.show(location)
    }

    /**
     * Resolves to true as soon as any entry emits ViewStarted, otherwise false after a failure
     * event. Example: A's show fails, giving [ViewError]. B then emits ViewStarted and ViewClosed.
     * takeWhile stops at ViewClosed, dropping it and leaving [ViewError, ViewStarted]. Because
     * ViewStarted is present, filter empties the Maybe and toSingle(true) gives true. If no entry
     * emits ViewStarted, or there are no events at all, the failure branch runs and yields false.
     */
    private fun doDisplay(
        displayOpportunityId: String,
        location: String,
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext?
    ): Single<Boolean> {
        // The start time is taken once, so each entry's view time also counts time spent on
        // earlier entries.
        val showStartTime = timer.currentTimeMillis()
        // concatMap subscribes to an entry's show stream only after the previous one completes. A
        // viewRequest is tracked for each entry before it is shown, but that event is not put into
        // the stream.
        return mergedCachedEntries.entries.toObservable()
            .concatMap { mergedEntry ->
                // display waterfallDefinitionEntry
                trackViewEvent(
                    AdShowEvent.viewRequest(),
                    mergedCachedEntries,
                    mergedEntry,
                    displayOpportunityId,
                    location,
                    timer.elapsedTimeInMillis(showStartTime)
                )
                // An error from one entry becomes a single viewError event, so the chain moves on
                // to the next entry instead of failing the whole display.
                doShowAd(mergedEntry, location)
                    .onErrorReturn { AdShowEvent.viewError() }
                    .doOnNext { event ->
                        val viewTime = timer.elapsedTimeInMillis(showStartTime)
                        trackViewEvent(
                            event, mergedCachedEntries, mergedEntry, displayOpportunityId, location, viewTime
                        )
                        val adType = mergedEntry.originalWaterfallEntry.adType
                        val viewStarted = event.adShowEventName == AdShowEventName.ViewStarted
                        val viewError = event.adShowEventName == AdShowEventName.ViewError
                        val isRTB = mergedEntry.originalWaterfallEntry.isRealTimeBidding
                        // Only a started RTB view notifies the exchange of an impression.
                        if (isRTB && viewStarted) {
                            notifyImpression(mergedEntry, displayOpportunityId)
                        }
                        // The auction bid counts as used after either a start or an error of an
                        // RTB entry.
                        if (isRTB && (viewStarted || viewError)) {
                            auction?.markBidAsShown()
                        }
                        if (event.adShowEventName == AdShowEventName.ViewStarted) {
                            // Records a show for this ad type in the session for any entry, RTB or
                            // not.
                            sessionService.saveShowForAdType(adType)
                        }
                    }
            }
            .takeWhile { it.adShowEventName != AdShowEventName.ViewClosed }
            .toList()
            .filter { it.none { event -> event.adShowEventName == AdShowEventName.ViewStarted } }
            .flatMap { list ->
                Completable.fromCallable {
                    // Reached only when the collected events contain no ViewStarted.
                    logger.debug(
                        "error displaying ad for ${mergedCachedEntries.originalWaterfall.adType}",
                        tags = mapOf("type" to LogType.DISPLAY_ERROR, "context" to cacheContext)
                    )
                    // A reason recorded by the merge takes precedence over one inferred from the
                    // collected events.
                    val reason = mergedCachedEntries.reasonForEmpty ?: detectFailedReason(list)
                    trackDisplayFailedEvent(
                        reason, mergedCachedEntries.originalWaterfall, displayOpportunityId,
                        location, cacheContext, mergedCachedEntries.toEventAttribute()
                    )
                }.andThen(Maybe.just(false))
            }
            .toSingle(true)
    }

    /**
     * Falls back to an empty waterfall id when trackingId is null, and to the -1 and empty-id
     * cache defaults when there is no context.
     */
    private fun trackDisplayFailedEvent(
        reason: DisplayFailedReason,
        waterfall: Waterfall,
        displayOpportunityId: String,
        location: String,
        cacheContext: CacheContext?,
        cachedProviders: List<CachedProvider>
    ) {
        logger.debug(
            message = "AdShowEvent",
            tags = mapOf("type" to LogType.DISPLAY_ERROR, "event" to "DisplayFailed")
        )
        eventBus.onNext(
            DisplayFailedEvent(
                adType = waterfall.adType,
                waterfallId = waterfall.trackingId ?: "",
                displayId = displayOpportunityId,
                location = location,
                networkGroup = waterfall.size,
                waterfallType = waterfall.waterfallType(),
                reason = reason,
                lastVisitedPositionInWaterfall = cacheContext?.lastVisitedPosition ?: -1,
                cacheId = cacheContext?.id ?: "",
                cachedProviders = cachedProviders
            )
        )
    }

    /**
     * Records one view lifecycle step with provider, placement and position taken from the entry,
     * and the elapsed display time.
     */
    private fun trackViewEvent(
        adShowEvent: AdShowEvent,
        mergedCachedEntries: MergedCachedEntries,
        mergedEntry: MergedEntry,
        displayOpportunityId: String,
        location: String,
        viewTime: Long
    ) {
        logger.debug(
            message = "AdShowEvent",
            tags = mapOf("type" to LogType.DISPLAY, "event" to adShowEvent.adShowEventName)
        )
        eventBus.onNext(
            DisplayEvent(
                eventName = adShowEvent.adShowEventName,
                adType = mergedEntry.originalWaterfallEntry.adType,
                waterfallType = mergedCachedEntries.originalWaterfall.waterfallType(),
                displayId = displayOpportunityId,
                waterfallId = mergedCachedEntries.originalWaterfall.trackingId,
                providerId = mergedEntry.originalWaterfallEntry.providerId,
                placementId = mergedEntry.originalWaterfallEntry.placementId,
                positionInWaterfall = mergedEntry.positionOnOriginalWaterfall,
                networkGroup = mergedCachedEntries.originalWaterfall.size,
                providerType = ProviderType.from(mergedEntry.originalWaterfallEntry.isRealTimeBidding),
                location = location,
                displayTime = viewTime,
                auctionId = getAuctionId(mergedEntry)
            )
        )
    }

    /**
     * The cast relies on isRealTimeBidding being true only for RealTimeBiddingWaterfallDefinition.
     * Otherwise it would throw ClassCastException. Non-RTB entries get an empty id.
     */
    private fun getAuctionId(mergedEntry: MergedEntry): String {
        return if (mergedEntry.originalWaterfallEntry.isRealTimeBidding) {
            (mergedEntry.originalWaterfallEntry as RealTimeBiddingWaterfallDefinition).auctionId
        } else {
            ""
        }
    }

    /**
     * If a show stream emitted a viewRequest (matched by equals), the ad network is blamed, with a
     * reason chosen per ad type and UNKNOWN_REASON for banners. Otherwise: network down gives
     * NO_INTERNET_CONNECTION, and network up with no request gives NO_AD_AVAILABLE.
     */
    private fun detectFailedReason(events: List<AdShowEvent>): DisplayFailedReason {
        return if (events.contains(AdShowEvent.viewRequest())) {
            // The when covers every ad type listed here, so adding an AdType value requires a new
            // branch.
            when (cacheableWaterfall.adType) {
                AdType.BANNER -> DisplayFailedReason.UNKNOWN_REASON
                AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_ADNET_ERROR
                AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_ADNET_ERROR
            }
        } else {
            if (!internetConnectionService.isNetworkAvailable()) {
                DisplayFailedReason.NO_INTERNET_CONNECTION
            } else {
                DisplayFailedReason.NO_AD_AVAILABLE
            }
        }
    }

    /**
     * The subscription is started and its Disposable is not kept, so display does not wait for it.
     * Its outcome is only logged and never affects whether the ad counts as shown.
     */
    private fun notifyImpression(mergedEntry: MergedEntry, displayId: String) {
        deviceInfoService.get()
            .flatMapCompletable { deviceInfo ->
                val session = sessionService.get()
                exchangeService.notifyImpression(
                    NotificationRequest(
                        bidId = getAuctionId(mergedEntry),
                        publisherId = adsConfig.publisherId,
                        applicationId = adsConfig.applicationId,
                        sdkProvider = adsConfig.sdkProvider,
                        sdkVersion = deviceInfo.sdkVersion,
                        platform = Platform.Android,
                        providerId = mergedEntry.originalWaterfallEntry.providerId,
                        adType = cacheableWaterfall.adType,
                        displayId = displayId,
                        timestamp = timer.currentTimeMillis().toString(),
                        firstInstallId = session.firstInstallId,
                        sessionId = session.sessionId,
                        userType = session.userType,
                        gdprConsentStatus = gdprManager.getGDPRConsentStatus()
                    )
                )
            }.subscribeBy(
                onError = {
                    logger.error(
                        message = "Notify impression to exchange failed",
                        tags = mapOf("type" to LogType.EXCHANGE_ERROR),
                        error = it
                    )
                },
                onComplete = {
                    logger.debug(
                        "Notify impression was sent to exchange",
                        tags = mapOf("type" to LogType.EXCHANGE)
                    )
                }
            )
    }
}
