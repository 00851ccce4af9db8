/*
 * Runs one display opportunity for a single ad type. invoke merges the cached waterfall entries on
 * the IO scheduler, reads the cache and auction routine state, and tracks the opportunity before
 * anything else. displayIfAdTypeEnabled then asks canDisplay whether policy and the merged result
 * allow a show. If they do, doDisplay walks the merged entries in order, showing each on the main
 * thread until one is viewed and closed or the wait times out. Each failure route reports
 * display_failed through getReasonWhenNoAdAvailable, a false outcome also reports a missed
 * opportunity, and impressions on real-time-bidding entries go to the exchange without blocking
 * the display stream.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.brirarix.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.brirarix.libs.ads.core.domain.ShowWaterfallDefinition
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.ViewEventContext
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.domain.providers.AdShowFailedEvent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheContext
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.domain.waterfalls.MergedCachedEntries
import com.brirarix.libs.ads.core.domain.waterfalls.MergedEntry
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import com.brirarix.libs.ads.core.utils.RxUtils.runOnIOReturnsOnIO
import com.brirarix.libs.ads.core.utils.RxUtils.runOnMainThreadReturnsOnIO
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.TimeUnit

/**
 * Keeps no per-call state of its own: each invoke builds a fresh opportunity id and context, while
 * the last view request and show counts live in sessionService. The nullable auction is used only
 * to mark a bid as shown, and that step is skipped when it is null.
 */
class DisplayCacheableAd(
        private val adType: AdType,
        private val auction: Auction?,
        private val uuidGenerator: UUIDGenerator,
        private val timer: Timer,
        // Services
        private val exchangeService: ExchangeService,
        private val getAdsConfig: GetAdsConfig,
        private val internetConnectionService: InternetConnectionService,
        private val sessionService: SessionService,
        private val deviceInfoService: DeviceInfoService,
        private val policyComplianceService: PolicyComplianceService,
        private val mergeWaterfallService: MergeWaterfallService,
        private val cacheRoutineStatusRepo: CacheRoutineStatusRepository,
        private val regulationConsentService: RegulationConsentService,
        private val auctionRoutinesRepository: AuctionRoutinesRepository,
        private val noAdAvailableService: NoAdAvailableService,
        private val displayTracker: DisplayTracker
) {
    private val logger = Logger(DisplayCacheableAd::class, LoggingPackage.DISPLAY)

    /**
     * Returns true if it can display a mergedCachedEntries, false otherwise.
     * It also reports the analytics step: display_failed
     */
    private fun canDisplay(
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext,
        opportunityId: String,
        location: String,
        auctionRoutineId: String?
    ): Boolean {
        // All failure tracking in this method refers to the original waterfall, not to the merged
        // entries.
        val originalWaterfall = mergedCachedEntries.originalWaterfall

        // The policy check runs first, so a rejected ad type reports the policy's own reason even
        // when cached entries exist.
        val result = policyComplianceService.adsEnabled(originalWaterfall.adType)

        if (result is ShowAdPolicyReject) {
            // The policy reason still passes through getReasonWhenNoAdAvailable, so a
            // NO_AD_AVAILABLE rejection may be recorded or turned into ALREADY_REQUESTED_AD like
            // any other.
            val reason =
                getReasonWhenNoAdAvailable(originalWaterfall, result.displayFailedReason)

            displayTracker.trackDisplayFailed(
                reason = reason,
                waterfall = originalWaterfall,
                opportunityId = opportunityId,
                location = location,
                cacheContext = cacheContext,
                eventAttributes = mergedCachedEntries.toEventAttribute(),
                auctionRoutineId = auctionRoutineId,
                minTimeBetweenOpportunitiesInMilliseconds = getAdsConfig()
                    .minTimeBetweenOpportunitiesInMilliseconds,
                timeSinceLastOpportunity = noAdAvailableService
                    .getTimeSinceLastOpportunity(adType)
            )
            return false
        }

        // Only a non-empty merge with no recorded empty reason may proceed. A non-empty merge that
        // still carries a reasonForEmpty falls through and is reported as a failure.
        if (!mergedCachedEntries.isEmpty && mergedCachedEntries.reasonForEmpty == null) {
            return true
        }

        // If it is an empty waterfall
        // Check if there is any other reason. In this case, that reason is most important.
        var reason =
            if (mergedCachedEntries.reasonForEmpty != null && mergedCachedEntries.hasHigherPriorityThanNoInternetConnection()) {
                // Worked case: with an empty merge, no network, and a reasonForEmpty that outranks
                // NO_INTERNET_CONNECTION, that reason is reported. With a lower-ranked reason and
                // no network, NO_INTERNET_CONNECTION wins instead.
                mergedCachedEntries.reasonForEmpty
            } else if (!internetConnectionService.isNetworkAvailable()) {
                DisplayFailedReason.NO_INTERNET_CONNECTION
            } else {
                // A lower-priority reasonForEmpty is kept when present. Otherwise, with RTB enabled,
                // an empty merge reports NO_AD_AVAILABLE, which getReasonWhenNoAdAvailable may turn
                // into ALREADY_REQUESTED_AD. Without RTB it is EMPTY_WATERFALL.
                mergedCachedEntries.reasonForEmpty
                    ?: if (getAdsConfig().isRtbEnabled()) DisplayFailedReason.NO_AD_AVAILABLE else DisplayFailedReason.EMPTY_WATERFALL
            }

        // Called once per failure, because it may record a no-ad-available occurrence as a side
        // effect.
        reason = getReasonWhenNoAdAvailable(originalWaterfall, reason)

        // Same payload as the policy branch, including the configured minimum gap between
        // opportunities and the time since the last one, so both failure kinds carry the same
        // attributes.
        displayTracker.trackDisplayFailed(
            reason = reason,
            waterfall = originalWaterfall,
            opportunityId = opportunityId,
            location = location,
            cacheContext = cacheContext,
            eventAttributes = mergedCachedEntries.toEventAttribute(),
            auctionRoutineId = auctionRoutineId,
            minTimeBetweenOpportunitiesInMilliseconds = getAdsConfig()
                .minTimeBetweenOpportunitiesInMilliseconds,
            timeSinceLastOpportunity = noAdAvailableService
                .getTimeSinceLastOpportunity(adType)
        )
        return false
    }

    /**
     * Picks the failure reason after the entries were tried and none reached ViewStarted. If the
     * collected events contain one equal to a view request, the ad network is blamed per ad type;
     * otherwise the network state picks between NO_INTERNET_CONNECTION and NO_AD_AVAILABLE.
     */
    internal fun detectFailedReason(events: List<AdShowEvent>): DisplayFailedReason =
        if (events.contains(AdShowEvent.viewRequest())) {
            // Keyed on the class's ad type, not the entry's. Banners have no network-error reason
            // here and map to UNKNOWN_REASON.
            when (adType) {
                AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_ADNET_ERROR
                AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_ADNET_ERROR
                AdType.BANNER -> DisplayFailedReason.UNKNOWN_REASON
                AdType.NATIVE -> DisplayFailedReason.NATIVE_ADNET_ERROR
            }
        } else {
            // The connection is checked when this runs, after the walk has ended, so a network
            // lost during the walk is reported as NO_INTERNET_CONNECTION.
            if (!internetConnectionService.isNetworkAvailable()) {
                DisplayFailedReason.NO_INTERNET_CONNECTION
            } else {
                DisplayFailedReason.NO_AD_AVAILABLE
            }
        }

    /**
     * For the allowed Ad Types, try to display one of the ads in the waterfall.
     * On success, it emits true. On error, it emits false.
     */
    internal fun displayIfAdTypeEnabled(
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext,
        opportunityId: String,
        location: String,
        auctionRoutineId: String?,
        showWaterfallDefinition: ShowWaterfallDefinition
    ): Single<Boolean> =
        Single.fromCallable {
            // canDisplay runs inside fromCallable, so its checks and any display_failed tracking
            // happen at subscription time, after invoke's opportunity tracking.
            canDisplay(mergedCachedEntries, cacheContext, opportunityId, location, auctionRoutineId)
        }.flatMap {
            // When canDisplay returns false it has already reported display_failed, so this branch
            // only emits false.
            if (it) doDisplay(
                opportunityId = opportunityId,
                location = location,
                mergedCachedEntries = mergedCachedEntries,
                cacheContext = cacheContext,
                auctionRoutineId = auctionRoutineId,
                showWaterfallDefinition = showWaterfallDefinition
            ) else Single.just(false)
        }

    /**
     * Emits true when at least one entry produced a ViewStarted event, false otherwise. One
     * stopwatch spans the whole walk, so every viewDuration reported below is measured from the
     * start of doDisplay, not from the start of the current entry.
     */
    private fun doDisplay(
        opportunityId: String,
        location: String,
        mergedCachedEntries: MergedCachedEntries,
        cacheContext: CacheContext,
        auctionRoutineId: String?,
        showWaterfallDefinition: ShowWaterfallDefinition
    ): Single<Boolean> =
        timer.createStopwatch()
            .start()
            .let { stopwatch ->
                val identifier = cacheContext.identifier
                // Entries are tried in merge order. concatMap subscribes to an entry's show only
                // after the previous one completes, and errors become failure events so the walk
                // goes on. The stream ends at the first ViewClosed, which takeWhile drops, or when
                // the wait timer fires. Example: entry A fails and completes, then entry B emits
                // ViewStarted and then ViewClosed; the list is [failed, ViewStarted], the filter
                // drops it, and the Single emits true.
                mergedCachedEntries.entries
                    .toObservable()
                    .concatMap { mergedEntry ->
                        val viewEventContext = ViewEventContext(
                            waterfall = mergedCachedEntries.originalWaterfall,
                            opportunityId = opportunityId,
                            providerId = mergedEntry.originalWaterfallEntry.providerId,
                            providerType = ProviderType.from(mergedEntry.originalWaterfallEntry.isRealTimeBidding),
                            placementId = mergedEntry.originalWaterfallEntry.placementId,
                            positionOnOriginalWaterfall = mergedEntry.positionOnOriginalWaterfall,
                            auctionId = mergedEntry.getAuctionId(),
                            lastVisitedPosition = cacheContext.theLastVisitedPosition,
                            location = location,
                            cacheId = identifier,
                            auctionRoutineId = auctionRoutineId,
                            adView = showWaterfallDefinition.adView
                        )
                        // The last view request is stored with the current time before the show,
                        // so the timeout handler can report against this entry's context.
                        sessionService.updateLastViewRequestForAdType(
                            adType = mergedEntry.originalWaterfallEntry.adType,
                            viewEventContext = viewEventContext,
                            timeStamp = timer.currentTimeMillis()
                        )
                        // A view request is tracked for every entry tried, including ones that
                        // later fail.
                        displayTracker.trackDisplayEvent(
                            adShowEvent = AdShowEvent.viewRequest(),
                            viewEventContext = viewEventContext,
                            viewDuration = stopwatch.elapsed(TimeUnit.MILLISECONDS)
                        )
                        // The bid is marked as shown as soon as the RTB entry is attempted, before
                        // any ViewStarted.
                        if (mergedEntry.originalWaterfallEntry.isRealTimeBidding) {
                            auction?.markBidAsShown()
                        }
                        // The show runs on the main thread and its events come back on IO.
                        // onErrorReturn turns an error into a failure event carrying its message,
                        // or an empty string when there is none, and that ends this entry's
                        // stream.
                        showWaterfallDefinition.invoke(
                            mergedEntry.originalWaterfallEntry,
                            location
                        )
                            .runOnMainThreadReturnsOnIO()
                            .onErrorReturn { error -> AdShowFailedEvent(error.message ?: "") }
                            .doOnNext { adShowEvent ->

                                /**
                                 * {@link #notifyImpression} is sent only on the ad_show (ViewStarted) event,
                                 * which marks the display of the ad.
                                 */
                                val viewDuration = stopwatch.elapsed(TimeUnit.MILLISECONDS)
                                // Shadows the class's adType, so the session updates below use the
                                // entry's ad type.
                                val adType = mergedEntry.originalWaterfallEntry.adType
                                // Non-null only for failure events, both those the show emits and
                                // those built from an error.
                                val failed = adShowEvent as? AdShowFailedEvent
                                val isImpression =
                                    adShowEvent.adShowEventName == AdShowEventName.ViewStarted

                                // Rebuilt with the same values as the view-request context for
                                // this entry.
                                val viewEventContext = ViewEventContext(
                                    waterfall = mergedCachedEntries.originalWaterfall,
                                    opportunityId = opportunityId,
                                    providerId = mergedEntry.originalWaterfallEntry.providerId,
                                    providerType = ProviderType.from(mergedEntry.originalWaterfallEntry.isRealTimeBidding),
                                    placementId = mergedEntry.originalWaterfallEntry.placementId,
                                    positionOnOriginalWaterfall = mergedEntry.positionOnOriginalWaterfall,
                                    auctionId = mergedEntry.getAuctionId(),
                                    lastVisitedPosition = cacheContext.theLastVisitedPosition,
                                    location = location,
                                    cacheId = identifier,
                                    auctionRoutineId = auctionRoutineId,
                                    adView = showWaterfallDefinition.adView
                                )
                                displayTracker.trackDisplayEvent(
                                    adShowEvent = adShowEvent,
                                    viewEventContext = viewEventContext,
                                    viewDuration = viewDuration,
                                    reason = failed?.reason
                                )
                                // After a close or a failure, the stored view request keeps this
                                // context but its timestamp is set to 0.
                                if (adShowEvent.adShowEventName == AdShowEventName.ViewClosed || failed != null) {
                                    sessionService.updateLastViewRequestForAdType(
                                        adType = adType,
                                        viewEventContext = viewEventContext,
                                        timeStamp = 0
                                    )
                                }
                                // Only ViewStarted counts as an impression. The exchange is
                                // notified for RTB entries only, while the show is saved for every
                                // entry type.
                                if (isImpression) {
                                    if (mergedEntry.originalWaterfallEntry.isRealTimeBidding) {
                                        notifyImpression(
                                            mergedEntry = mergedEntry,
                                            opportunityId = opportunityId
                                        )
                                    }
                                    // Counted against the entry's ad type.
                                    sessionService.saveShowForAdType(adType = adType)
                                }
                            }
                    }
                    .takeUntil(
                        Observable.timer(
                            getAdsConfig().maxWaitForViewClose(mergedCachedEntries.originalWaterfall.adType),
                            TimeUnit.MILLISECONDS
                        )
                            .map { AdShowEvent.viewClosed() }
                            .doOnNext {
                                // The timer covers the whole walk, not each entry. After
                                // maxWaitForViewClose milliseconds from subscription it emits a
                                // synthetic ViewClosed, which takeUntil uses to stop the stream.
                                // For instance, if the config returns 60000 and no ViewClosed has
                                // arrived by then, the walk ends at 60 seconds and the events
                                // gathered so far decide the result.
                                val lastViewRequest =
                                    sessionService.get().adLastViewRequest[mergedCachedEntries.originalWaterfall.adType]
                                // Uses the context stored by the latest view request. When none is
                                // stored for this ad type, a placeholder with unknown provider and
                                // placement and position -1 is reported.
                                val viewEventContext = lastViewRequest?.viewEventContext
                                    ?: ViewEventContext(
                                        waterfall = mergedCachedEntries.originalWaterfall,
                                        opportunityId = opportunityId,
                                        providerId = "unknown",
                                        providerType = ProviderType.regular,
                                        placementId = "unknown",
                                        positionOnOriginalWaterfall = -1,
                                        auctionId = "",
                                        lastVisitedPosition = cacheContext.theLastVisitedPosition,
                                        location = location,
                                        cacheId = identifier,
                                        auctionRoutineId = auctionRoutineId,
                                        adView = showWaterfallDefinition.adView
                                    )
                                // Tracked with the reason waitForViewCloseTimeout, which sets
                                // these closes apart from ViewClosed events emitted by a show.
                                displayTracker.trackDisplayEvent(
                                    adShowEvent = AdShowEvent.viewClosed(),
                                    viewEventContext = viewEventContext,
                                    viewDuration = stopwatch.elapsed(TimeUnit.MILLISECONDS),
                                    reason = "waitForViewCloseTimeout"
                                )
                            }
                    )
                    .takeWhile { adShowEvent -> adShowEvent.adShowEventName != AdShowEventName.ViewClosed }
                    .toList()
                    // Events without an impression mean that no entry could be displayed
                    .filter { adShowEvents -> adShowEvents.none { it.adShowEventName == AdShowEventName.ViewStarted } }
                    .flatMap { adShowEvents ->
                        Completable.fromCallable {
                            // Reached only when no ViewStarted was collected, whether all entries
                            // failed, there were no events, or the timer fired first.
                            logger.debug(
                                "error displaying ad for ${mergedCachedEntries.originalWaterfall.adType}",
                                mapOf("type" to LogType.DISPLAY_ERROR, "context" to cacheContext)
                            )

                            // A reason recorded by the merge takes precedence over one inferred
                            // from the events.
                            val reason = mergedCachedEntries.reasonForEmpty
                                ?: detectFailedReason(adShowEvents)

                            // After tracking, Maybe.just(false) makes the outcome false, bypassing
                            // the default of toSingle.
                            displayTracker.trackDisplayFailed(
                                reason = getReasonWhenNoAdAvailable(
                                    mergedCachedEntries.originalWaterfall,
                                    reason
                                ),
                                waterfall = mergedCachedEntries.originalWaterfall,
                                opportunityId = opportunityId,
                                location = location,
                                cacheContext = cacheContext,
                                eventAttributes = mergedCachedEntries.toEventAttribute(),
                                auctionRoutineId = auctionRoutineId,
                                minTimeBetweenOpportunitiesInMilliseconds = getAdsConfig()
                                    .minTimeBetweenOpportunitiesInMilliseconds,
                                timeSinceLastOpportunity = noAdAvailableService
                                    .getTimeSinceLastOpportunity(adType)
                            )
                        }.andThen(Maybe.just(false))
                    }
                    .doOnComplete {
                        // Runs only on the success path, where the filter leaves an empty Maybe;
                        // toSingle(true) then turns that completion into true.
                        stopwatch.stop()
                    }
                    .toSingle(true)
            }

    /**
     * Non-RTB entries get an empty auction id. The cast is reached only when the entry reports
     * real-time bidding.
     */
    private fun MergedEntry.getAuctionId(): String =
        if (originalWaterfallEntry.isRealTimeBidding) {
            (originalWaterfallEntry as RealTimeBiddingWaterfallDefinition).auctionId
        } else {
            ""
        }

    /**
     * Same rule as getAuctionId: only RTB entries carry an impression payload, and others get an
     * empty string.
     */
    private fun MergedEntry.getImpressionPayload(): String =
        if (originalWaterfallEntry.isRealTimeBidding) {
            (originalWaterfallEntry as RealTimeBiddingWaterfallDefinition).impressionPayload
        } else {
            ""
        }

    /**
     * Only NO_AD_AVAILABLE is changed; all other reasons pass through. When the service says the
     * occurrence should be marked, it is recorded before NO_AD_AVAILABLE is returned. Otherwise
     * ALREADY_REQUESTED_AD is returned.
     */
    internal fun getReasonWhenNoAdAvailable(
        waterfall: Waterfall,
        reason: DisplayFailedReason
    ): DisplayFailedReason {
        return if (reason == DisplayFailedReason.NO_AD_AVAILABLE) {
            if (noAdAvailableService.shouldBeMarkedAsNoAdAvailable(waterfall.adType)) {
                noAdAvailableService.markNoAdAvailableOccurred(waterfall.adType)
                DisplayFailedReason.NO_AD_AVAILABLE
            } else {
                DisplayFailedReason.ALREADY_REQUESTED_AD
            }
        } else reason
    }

    /**
     * It sends an impression to the rtb partner through the exchange.
     */
    internal fun notifyImpression(mergedEntry: MergedEntry, opportunityId: String) {
        // The subscription is handed to addToSubscriptions and this method returns at once, so
        // exchange failures are only logged and never reach the display stream.
        addToSubscriptions(
            deviceInfoService.get().flatMapCompletable { deviceInfo ->

                val sessionInfo = sessionService.get()
                // Session and config are read when device info arrives, not at the moment of the
                // impression.
                val adsConfig = getAdsConfig.invoke()

                // impressionId is the opportunity id, mediaType and segment use the class's ad
                // type, and customUserId falls back to the first install id when no custom id is
                // set.
                exchangeService.notifyImpression(
                    NotificationRequest(
                        auctionId = mergedEntry.getAuctionId(),
                        publisherId = adsConfig.publisherId,
                        applicationId = adsConfig.applicationId,
                        sdkProvider = adsConfig.sdkProvider,
                        sdkVersion = deviceInfo.sdkVersion,
                        platform = Platform.Android,
                        providerId = mergedEntry.originalWaterfallEntry.providerId,
                        mediaType = this@DisplayCacheableAd.adType,
                        impressionId = opportunityId,
                        clientTimestamp = timer.currentTimeMillis().toString(),
                        fiu = sessionInfo.firstInstallId,
                        sessionId = sessionInfo.sessionId,
                        userType = sessionInfo.userType,
                        customSegmentationTags = sessionInfo.customSegmentationTags,
                        gdprConsentStatus = regulationConsentService.gdprConsent,
                        coppaStatus = regulationConsentService.coppaStatus,
                        customUserId = sessionInfo.customUserId ?: sessionInfo.firstInstallId,
                        impressionPayload = mergedEntry.getImpressionPayload(),
                        segment = adsConfig.segments.getSegmentForAdType(this@DisplayCacheableAd.adType).id,
                        brirarixId = deviceInfo.brirarixId,
                        appSetId = deviceInfo.appSetId,
                        gaid = deviceInfo.idForAdvertiser,
                        experiments = adsConfig.experiments
                    )
                )
            }.subscribeBy(
                onError = {
                    logger.error(
                        "Notify impression to exchange failed",
                        mapOf("type" to LogType.EXCHANGE_ERROR),
                        it
                    )
                },
                onComplete = {
                    logger.debug(
                        "Notify impression was sent to exchange",
                        mapOf("type" to LogType.EXCHANGE)
                    )
                }))
    }

    /**
     * Entry point for one display attempt. The returned Completable completes both when an ad was
     * shown and when none was; the outcome shows only in the tracked events.
     */
    operator fun invoke(
        location: String,
        showWaterfallDefinition: ShowWaterfallDefinition
    ): Completable =
        Single.fromCallable {
            // Merging runs on the IO scheduler, and the rest of the chain stays there.
            mergeWaterfallService.mergeEntries(adType)
        }
            .runOnIOReturnsOnIO()
            .flatMapCompletable { mergedCachedEntries ->
                val cacheContext = cacheRoutineStatusRepo.get(adType)
                // A fresh id per call ties together this attempt's opportunity, view, failure and
                // missed events.
                val opportunityId = uuidGenerator.next()
                // Read once before display, so the opportunity and missed events report the same
                // position.
                val lastPositionForAnalytics = cacheContext.theLastVisitedPosition
                val identifier = cacheContext.identifier
                val auctionRoutineId = auctionRoutinesRepository.get(adType)?.id

                displayIfAdTypeEnabled(
                    mergedCachedEntries = mergedCachedEntries,
                    cacheContext = cacheContext,
                    opportunityId = opportunityId,
                    location = location,
                    auctionRoutineId = auctionRoutineId,
                    showWaterfallDefinition = showWaterfallDefinition
                ).doOnSubscribe {
                    // Fires when displayIfAdTypeEnabled is subscribed, before canDisplay runs, so
                    // the opportunity event comes before any display_failed event of the same
                    // attempt.
                    displayTracker.trackDisplayOpportunity(
                        adType = adType,
                        opportunityId = opportunityId,
                        waterfall = mergedCachedEntries.originalWaterfall,
                        location = location,
                        positionOnWaterfall = lastPositionForAnalytics,
                        cacheId = identifier,
                        eventAttributes = mergedCachedEntries.toEventAttribute(),
                        auctionRoutineId = auctionRoutineId
                    )
                }.doOnSuccess { iHaveDisplayed ->
                    if (!iHaveDisplayed) {
                        // Sent for every false outcome, after its display_failed event, whether
                        // policy, an empty merge or a failed walk caused it.
                        displayTracker.trackMissedOpportunity(
                            opportunityId = opportunityId,
                            location = location,
                            waterfall = mergedCachedEntries.originalWaterfall,
                            positionOnWaterfall = lastPositionForAnalytics,
                            cacheId = identifier,
                            eventAttributes = mergedCachedEntries.toEventAttribute(),
                            auctionRoutineId = auctionRoutineId,
                            adView = showWaterfallDefinition.adView
                        )
                    }
                }.toCompletable()
            }
}
