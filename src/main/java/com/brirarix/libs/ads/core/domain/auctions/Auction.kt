/*
 * Runs a real-time-bidding auction for one ad type: it builds a routine, decides whether an
 * auction may run, asks the exchange for a bid, saves the winning bid and caches its ad through a
 * waterfall definition built for the winner's provider. Control flows from startCache to
 * checkIfItShouldNotCache, which either answers at once or completes empty. An empty result leads
 * to executeCaching, which uses getBidRequest and cacheBidOrFail and retries with a fresh cache
 * context and growing failing providers. The routine kept in routinesRepository is the state these
 * steps share, so startCache must store it before executeCaching reads it back. isAuctionRunning
 * allows one auction at a time, bannerBidEmitter releases waitForBid callers, and each stage posts
 * events to eventBus.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.WaterfallDefinitionInformation
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.events.AuctionRequestEvent
import com.brirarix.libs.ads.core.domain.events.AuctionRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.AuctionRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.ExchangeDisabledEvent
import com.eldatec.libs.ads.core.domain.events.ExchangeEndpoints
import com.brirarix.libs.ads.core.domain.events.ExchangeLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.ExchangeLatencySuccessEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.exceptions.MissingPlacementIdException
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.toAnalyticsString
import com.brirarix.libs.ads.core.domain.providers.toWaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseError
import com.brirarix.libs.ads.core.infrastructure.auction.GetBidResponseWithBidAvailable
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseWithNoBidAvailable
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfo
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds one auction per adType; the bid itself is read and written through the getBid, existsBid
 * and saveBid use cases, all keyed by adType, so this class keeps no bid field of its own.
 */
class Auction(
        val adType: AdType,
        private val adsConfig: AdsConfig,
        private val exchangeService: ExchangeService,
        private val deviceInfoService: DeviceInfoService,
        private val providers: Map<String, RealTimeBiddingProviderService>,
        private val timer: Timer,
        private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
        private val sessionService: SessionService,
        private val regulationConsentService: RegulationConsentService,
        private val uuidGenerator: UUIDGenerator,
        private val eventBus: EventBus,
        private val waterfall: Waterfall,
        private val policyComplianceService: PolicyComplianceService,
        private val expirationManagerFactory: AuctionExpirationManagerFactory = AuctionExpirationManagerFactory(Schedulers.computation(), timer),
        private val routinesRepository: AuctionRoutinesRepository,
        private val providersExclusionService: AuctionProvidersExclusionService,
        private val getBid: GetBid,
        private val existsBid: ExistsBid,
        private val saveBid: SaveBid) {

    private val log = Logger(Auction::class, LoggingPackage.EXCHANGE)

    /**
     * Guards against overlapping auctions: set in checkIfItShouldNotCache by compareAndSet and
     * cleared in the doFinally of executeCaching.
     */
    private val isAuctionRunning = AtomicBoolean(false)
    /**
     * Replaced on each startCache that passes the checks; it is told the TTL after a successful
     * cache and is told when the bid was shown.
     */
    private var expirationManager: AuctionExpirationManager? = null

    /**
     * Pending waitForBid emitter; notifyGotBannerBid completes it and clears it, so each stored
     * emitter is completed at most once.
     */
    private var bannerBidEmitter: CompletableEmitter? = null
    /**
     * Count reported in the success result and the Filled event when a still-valid cached bid is
     * reused instead of running a new auction.
     */
    private val adsCached: Int = 1

    /**
     * Asks the exclusion service for a provider to exclude for this adType and records it as
     * failing on the new routine, so the first bid request already leaves that provider out.
     */
    private fun addExcludedProviderIfExists(routine: AuctionRoutine): AuctionRoutine {
        val excludedProvider = providersExclusionService.getExcludedProviderIfExists(adType)
        return excludedProvider?.let {
            // When addFailingProvider yields null, the routine is returned unchanged.
            routine.addFailingProvider(it) ?: routine
        } ?: routine
    }

    /**
     * Turns a winning bid into a cached ad, or fails with RTBProviderFailedToCache so that the
     * retry path in executeCaching can mark this provider as failing.
     */
    private fun cacheBidOrFail(bid: Bid): Single<AdCacheResult> {
        // This throw happens inside the flatMap lambda in executeCaching, so Rx delivers it as an
        // error signal and it goes through the same retry handling as a failed cache.
        val rtbProvider = bid.getRtbProviderFrom(providers) ?: throw RTBProviderFailedToCache(
                bid.providerId, AdCacheResultProviderFail("realTimeBiddingProviderService " + bid.providerId + " not found")
        )

        // Reads the routine that startCache, or a retry, stored last, so the cache call carries
        // the current cache context id and routine id.
        val getRoutine = routinesRepository.getOrError(adType)

        // Position comes from the bid, while waterfall size, tracking id, segment and number of
        // ads to cache come from the configuration and waterfall for this adType.
        return doCacheWaterfallDefinition.invoke(
                WaterfallDefinitionInformation(
                        definition = bid.toWaterfallDefinition(rtbProvider),
                        waterfallPosition = bid.waterfallPosition,
                        waterfallSize = waterfall.size(),
                        trackingId = adsConfig.getTrackingId(adType),
                        segment = adsConfig.segments.getSegmentForAdType(adType),
                        adsToCache = adsConfig.adsToCache(adType)
                ),
                getRoutine.cacheContext.id,
                getRoutine.id
        ).map {
            // A non-success result is wrapped with the provider id, so the error handlers can
            // later return this exact result to the caller instead of a generic message.
            if (it is AdCacheResultSuccess) it else throw RTBProviderFailedToCache(bid.providerId, it)
        }
    }

    /**
     * Signals a result to return at once through onSuccess, or completes empty to let startCache
     * start a real auction; the checks run in a fixed order and the first that matches wins.
     */
    private fun checkIfItShouldNotCache(routine: AuctionRoutine): Maybe<AdCacheResult> = Maybe.create<AdCacheResult> {
        // A disabling reason ends the routine as NotFilled, both as the returned failure and as
        // the finished event, before any bid lookup is made.
        getReasonForNotRunningAuction(routine)?.let { reason ->
            it.onSuccess(logAndSendExchangeDisabledEvent(routine, reason))
            trackAuctionRoutineFinished(routine, WaterfallExecutionResult.NotFilled, reason)
            return@create
        } ?: Unit

        // A stored bid counts only while it is still valid at the current time and its provider
        // reports a Ready cache for this adType.
        val bid = getBid()?.takeIf { bid -> isCachedAndValid(bid) }
        bid?.let { cachedBid ->
            log.debug("Bid is still valid", mapOf(
                    "type" to LogType.EXCHANGE,
                    "bid.adType" to cachedBid.adType,
                    "bid.auctionId" to cachedBid.auctionId,
                    "bid.placementId" to cachedBid.placementId,
                    "bid.providerId" to cachedBid.providerId,
                    "bid.waterfallPosition" to cachedBid.waterfallPosition
            ))
            // Reuse of a valid bid is reported as an exchange-disabled event with the
            // ALREADY_CACHED reason, followed by a Filled finished event.
            trackExchangeDisabledEvent(routine, ExchangeDisabledReason.ALREADY_CACHED.reason)
            it.onSuccess(AdCacheResultSuccess(adsCached))
            trackAuctionRoutineFinished(routine, WaterfallExecutionResult.Filled(adsCached))
            return@create
        }

        // Only the caller that flips the flag from false to true completes empty, which lets
        // startCache run executeCaching. Any concurrent call gets a NotFilled result instead.
        // doFinally in executeCaching sets the flag back.
        if (isAuctionRunning.compareAndSet(false, true)) {
            it.onComplete()
        } else {
            val reason = "Auction for $adType is already running"
            it.onSuccess(logAndSendExchangeDisabledEvent(routine, reason))
            trackAuctionRoutineFinished(routine, WaterfallExecutionResult.NotFilled, reason)
        }
    }

    /**
     * Fails the chain when the bid's provider id has no entry in the providers map; in
     * executeCaching this error goes through retry like any other.
     */
    private fun checkMissingProvider(bid: Bid) = Single.create<Bid> {
        if (!bid.hasProviderIn(providers)) {
            it.onError(Throwable("Provider does not exists or is not imported"))
        } else {
            it.onSuccess(bid)
        }
    }

    /**
     * Builds the stored bid from an exchange response: the placement id is looked up in the
     * config, and an empty string is used when none exists. The timestamp is the current time,
     * shown starts as false, and the TTL comes from getTtlFromBidResponse.
     */
    private fun createBid(response: BidResponse): Bid =
            Bid(
                    response.auctionId,
                    response.adType,
                    response.payload,
                    response.mediaType,
                    response.providerId,
                    adsConfig.placementIdFor(response.providerId, response.adType).orEmpty(),
                    response.waterfallPosition,
                    timer.currentTimeMillis(),
                    response.impressionPayload,
                    false,
                    getTtlFromBidResponse(response),
                    response.rendererType,
                    response.bidId)

    /**
     * Puts together app, user, device, provider and segment data for one exchange request;
     * failingProviders comes from the routine so the exchange can leave those providers out.
     */
    private fun createBidRequest(
            adType: AdType,
            trackingId: String,
            deviceInfo: DeviceInfo,
            failingProviders: Set<String>
    ): BidRequest {
        // The session is read for each request, so a retry sends whatever session data holds at
        // that moment.
        val sessionInfo = sessionService.get()

        val appConfig = BidRequestAppConfig(
                publisherId = adsConfig.publisherId,
                applicationId = adsConfig.applicationId,
                sdkProvider = adsConfig.sdkProvider,
                sdkVersion = deviceInfo.sdkVersion,
                applicationVersion = deviceInfo.appVersion,
                buildNumber = (deviceInfo.buildVersion ?: 0).toString()
        )
        val userData = BidRequestUserData(
                sessionId = sessionInfo.sessionId,
                firstInstallId = sessionInfo.firstInstallId,
                userType = sessionInfo.userType,
                gdprConsent = regulationConsentService.gdprConsent,
                coppaConsent = regulationConsentService.coppaStatus,
                customUserId = sessionInfo.customUserId ?: sessionInfo.firstInstallId,
                gaid = deviceInfo.idForAdvertiser
        )
        val deviceInfoParams = BidRequestDeviceInfo(deviceInfo)
        // Only providers that have placements in the config and that return non-null provider data
        // for this adType are sent.
        val providersData = getProvidersData(adsConfig, adType)
        val isTestModeActive = adsConfig.isTestModeActive()
        val segmentId = adsConfig.segments.getSegmentForAdType(adType).id

        val customSegmentationTags = sessionInfo.customSegmentationTags

        val auction = BidRequestAuction(
                adType,
                appConfig,
                userData,
                deviceInfoParams,
                providersData,
                sessionInfo,
                isTestModeActive,
                segmentId,
                failingProviders,
                customSegmentationTags,
                adsConfig.experiments
        )

        return BidRequest(
                trackingId = trackingId,
                auction = auction
        )
    }

    /**
     * Each context gets a new UUID and the current time as its timestamp; latency durations are
     * measured from this time, and a missing waterfall tracking id becomes an empty string, which
     * getReasonForNotRunningAuction rejects as blank.
     */
    private fun createContext(waterfall: Waterfall): BidCacheContext = BidCacheContext(
            uuidGenerator.next(),
            timer.currentTimeMillis(),
            null,
            waterfall.adType,
            waterfall.trackingId.orEmpty()
    )

    /**
     * The factory gets this auction and the event bus; by default it uses the computation
     * scheduler and the shared timer.
     */
    private fun createExpirationManager(): AuctionExpirationManager = expirationManagerFactory.create(this, eventBus)

    /**
     * Requests a bid, checks its provider, caches the ad and retries failed attempts up to
     * retryTimes. Example with retryTimes 2: attempt 0 fails, so the routine moves to attempt 1
     * with a new context and is resubscribed. If attempt 1 fails it moves to attempt 2. If attempt
     * 2 fails, 3 <= 2 is false, so the routine stays as it is, retry is used up and the last
     * handler maps the error to a failure result.
     */
    private fun executeCaching(retryTimes: Long): Single<AdCacheResult> =
            RxUtils.runOnIOReturnsOnIO(getBidRequest()
                    .switchIfEmpty(Single.error(Throwable("No Bid available")))
                    .flatMap { bid ->
                        checkMissingProvider(bid).flatMap { bid ->
                            cacheBidOrFail(bid).map { adCacheResult ->
                                Pair(adCacheResult, bid)
                            }
                        }
                    }
                    .doOnSuccess { pair ->
                        val bid = pair.second
                        // The TTL is known only after the bid is saved, so the expiration manager
                        // is started here and not in startCache.
                        expirationManager?.auctionFinishedCaching(bid.ttlInMillis)
                    }
                    .map { pair ->
                        pair.first
                    }
                    .onErrorResumeNext { throwable ->
                        // Track the retry attempt number
                        var routine = routinesRepository.getOrError(adType)
                        // A provider that lost its bid or failed to cache is added to
                        // failingProviders, and getBidRequest reads it on resubscription, so the
                        // next request leaves that provider out.
                        if (throwable is RTBProviderFailedToCache) {
                            routine = routine.addFailingProvider(throwable.providerId)
                        }
                        // Updates the routine only while another retry will follow, so the stored
                        // attempt count never goes past retryTimes.
                        if (routine.retryAttempt + 1 <= retryTimes){
                            // Each retry gets a fresh cache context, with a new id and timestamp,
                            // so events and durations of the next attempt are separate from the
                            // failed one.
                            routine = routine.updateCacheContext(createContext(waterfall)).incrementAttempt()
                            routinesRepository.put(routine)
                        }
                        // Rethrowing keeps the stream in error so that retry resubscribes; the
                        // handler only updates stored state.
                        throw throwable
                    }
                    .retry(retryTimes)
                    .onErrorResumeNext {
                        // Releases any waitForBid caller on final failure, so it does not have to
                        // wait for its timeout.
                        notifyGotBannerBid()

                        // A cache failure returns the provider's own result; any other error
                        // becomes a provider failure with the throwable's message or a default
                        // text.
                        Single.just<AdCacheResult>(when (it) {
                            is RTBProviderFailedToCache -> it.cacheResult
                            else -> AdCacheResultProviderFail(it.message ?: "Error caching provider")
                        })
                    }
                    .doFinally {
                        // Runs on success, on error and on dispose alike, so the next startCache
                        // can take the flag.
                        isAuctionRunning.set(false)
                    })

    /**
     * Emits the winning Bid, or completes empty when there is no bid or when an error other than
     * MissingPlacementIdException occurs; executeCaching turns empty into a "No Bid available"
     * error, so both paths end up in its retry handling.
     */
    private fun getBidRequest(): Maybe<Bid> =
            deviceInfoService.get()
                    .flatMapMaybe { deviceInfo ->
                        val routine = routinesRepository.getOrError(adType)
                        // The tracking id is taken from the routine's context, so each retry reads
                        // the context stored for that attempt.
                        val trackingId = routine.cacheContext.trackingId
                        val bidRequest = createBidRequest(adType, trackingId, deviceInfo, routine.failingProviders)

                        // doOnSubscribe fires on each subscription, so each retry posts its own
                        // request event.
                        exchangeService.requestBid(bidRequest)
                                .doOnSubscribe { trackAuctionRequestEvent(routine, bidRequest) }
                                .doOnSuccess { response ->
                                    when(response) {
                                        is GetBidResponseWithBidAvailable -> {
                                            // The bid is saved before the filter below, so a
                                            // winning bid is stored even if a later step fails;
                                            // the Bid passed downstream is built again from the
                                            // same response.
                                            saveBid(adType, createBid(response.bidResponse))
                                            trackExchangeSuccessWithBidEvent(routine, response.bidResponse)
                                        }
                                        is GetBidResponseWithNoBidAvailable -> {
                                            trackExchangeSuccessWithNoBidEvent(routine, response.auctionId)
                                        }
                                        is GetBidResponseError -> {
                                            trackExchangeLatencyFailedEvent(routine, response.error)
                                        }
                                    }
                                    // Any response type, whether bid, no bid or error, completes a
                                    // pending waitForBid.
                                    notifyGotBannerBid()
                                }
                                .filter { it is GetBidResponseWithBidAvailable }
                                .map { it as GetBidResponseWithBidAvailable }
                                .map { createBid(it.bidResponse) }
                                .onErrorResumeNext { it: Throwable ->
                                    when (it) {
                                        is MissingPlacementIdException -> {
                                            log.warning("placement id not found for auction winner", mapOf(
                                                    "type" to LogType.EXCHANGE,
                                                    "providerId" to it.providerId,
                                                    "adType" to it.adType
                                            ))
                                            // This error is passed on and reaches the retry path
                                            // in executeCaching, unlike other errors, which end as
                                            // empty.
                                            Maybe.error<Bid>(it)
                                        }
                                        else -> {
                                            log.error("unknown error", mapOf(
                                                    "type" to LogType.EXCHANGE,
                                                    "error" to it
                                            ), it)
                                            Maybe.empty<Bid>()
                                        }
                                    }
                                }
                    }

    /**
     * Keys of the providers map are matched against the config's placements; providers without
     * placements or without data for this adType are dropped.
     */
    private fun getProvidersData(adsConfig: AdsConfig, adType: AdType) =
            providers.filterKeys { adsConfig.hasPlacements(it) }.values.mapNotNull { it.getProviderData(adType) }

    /**
     * Returns the first reason that blocks an auction, or null to allow it: blank tracking id, RTB
     * disabled, a policy rejection, then no RTB placements for this adType.
     */
    private fun getReasonForNotRunningAuction(routine: AuctionRoutine): String? {
        if (routine.cacheContext.trackingId.isBlank())
            return "TrackingId is empty for $adType"
        if (isRtbDisabled())
            return "RTB configuration is set to inactive"
        val policyResult: ShowAdPolicyResult = policyComplianceService.adsEnabled(adType)
        if (policyResult is ShowAdPolicyReject)
            return policyResult.displayFailedReason.reason
        if (!adsConfig.realTimeBiddingConfiguration.hasPlacements(adType)) {
            log.debug("found no RTB placement for $adType", mapOf(
                    "type" to LogType.EXCHANGE,
                    "adType" to adType
            ))
            return DisplayFailedReason.NO_RTB_PLACEMENTS_FOR_AD_TYPE.reason
        }
        return null
    }

    /**
     * Uses the response TTL when it is a positive number, otherwise the configured expiration. For
     * example "" gives the default, "0" gives the default, and "30000" gives 30000 ms.
     */
    private fun getTtlFromBidResponse(response: BidResponse): Long {
        val defaultTTL = adsConfig.realTimeBiddingConfiguration.auctionExpirationInMilliseconds.toLong()
        return if (response.ttlInMillis == "" || response.ttlInMillis.toLong() <= 0L) {
            defaultTTL
        } else {
            response.ttlInMillis.toLong()
        }
    }

    /**
     * Both checks must hold: the bid is valid at the current time and its provider reports a Ready
     * cache.
     */
    private fun isCachedAndValid(bid: Bid): Boolean =
            bid.isValid(timer.currentTimeMillis()) && providerHasCache(bid)

    /**
     * Used only by waitForBid: needs a non-blank waterfall tracking id and an ACTIVE RTB
     * configuration.
     */
    private fun isRTBEnabled(): Boolean =
            (waterfall.trackingId?.isNotBlank() ?: false) && adsConfig.realTimeBiddingConfiguration.status == AdsStatus.ACTIVE

    private fun isRtbDisabled(): Boolean = adsConfig.isRtbDisabled()

    /**
     * Logs and posts the disabling reason, then returns it as a provider failure, so the caller of
     * startCache gets the same text as the analytics event.
     */
    private fun logAndSendExchangeDisabledEvent(routine: AuctionRoutine, reason: String): AdCacheResult {
        log.debug("exchange disabled", mapOf(
                "type" to LogType.EXCHANGE,
                "reason" to reason
        ))
        trackExchangeDisabledEvent(routine, reason)
        return AdCacheResultProviderFail(reason)
    }

    /**
     * Clearing the field after completion means later responses in the same or a later auction do
     * not complete an emitter twice.
     */
    private fun notifyGotBannerBid() {
        bannerBidEmitter?.onComplete()
        bannerBidEmitter = null
    }

    /**
     * A provider missing from the map yields null, which is not Ready, so such a bid never counts
     * as cached.
     */
    private fun providerHasCache(bid: Bid) =
            bid.getRtbProviderFrom(providers)?.cacheBidStatus(adType) is AdsCacheStatus.Ready

    /**
     * The failing providers come from the request that was actually built, so the event shows the
     * exclusions sent for this attempt.
     */
    private fun trackAuctionRequestEvent(routine: AuctionRoutine, bidRequest: BidRequest) {
        eventBus.onNext(
                AuctionRequestEvent(
                        routineId = routine.id,
                        adType = adType,
                        trackingId = routine.cacheContext.trackingId,
                        cacheId = routine.cacheContext.id,
                        waterfallSize = waterfall.size(),
                        source = routine.source,
                        failingProviders = bidRequest.auction.failingProviders,
                        segment = waterfall.segment
                )
        )
    }

    /**
     * reason is set only for early exits and for results mapped through toAnalyticsString; routine
     * and cache context identify which attempt finished.
     */
    private fun trackAuctionRoutineFinished(routine: AuctionRoutine, result: WaterfallExecutionResult, reason: String? = null) {
        eventBus.onNext(
                AuctionRoutineFinishedEvent(
                        routineId = routine.id,
                        adType = adType,
                        trackingId = routine.cacheContext.trackingId,
                        cacheId = routine.cacheContext.id,
                        waterfallSize = waterfall.size(),
                        source = routine.source,
                        cacheRoutineResult = result,
                        segment = waterfall.segment,
                        reason = reason
                )
        )
    }

    private fun trackAuctionRoutineStart(routine: AuctionRoutine) {
        eventBus.onNext(
                AuctionRoutineStartEvent(
                        routineId = routine.id,
                        adType = adType,
                        trackingId = routine.cacheContext.trackingId,
                        cacheId = routine.cacheContext.id,
                        waterfallSize = waterfall.size(),
                        source = routine.source,
                        segment = waterfall.segment
                )
        )
    }

    /**
     * The endpoint is fixed to the merge endpoint for each exchange event here.
     */
    private fun trackExchangeDisabledEvent(routine: AuctionRoutine, reason: String) {
        eventBus.onNext(
                ExchangeDisabledEvent(
                        routineId = routine.id,
                        adType = adType,
                        trackingId = routine.cacheContext.trackingId,
                        cacheId = routine.cacheContext.id,
                        waterfallSize = waterfall.size(),
                        endpoint = ExchangeEndpoints.merge,
                        reason = reason,
                        source = routine.source,
                        segment = waterfall.segment
                )
        )
    }

    /**
     * Duration is now minus the current cache context timestamp, so after a retry it counts from
     * the new context and not from the start of the routine.
     */
    private fun trackExchangeLatencyFailedEvent(routine: AuctionRoutine, throwable: Throwable) =
            eventBus.onNext(
                    ExchangeLatencyFailedEvent(
                            routineId = routine.id,
                            adType = adType,
                            trackingId = waterfall.trackingId ?: "",
                            cacheId = routine.cacheContext.id,
                            waterfallSize = waterfall.size(),
                            endpoint = ExchangeEndpoints.merge,
                            error = throwable,
                            duration = timer.currentTimeMillis() - (routine.cacheContext.timestamp),
                            source = routine.source,
                            segment = waterfall.segment
                    )
            )

    private fun trackExchangeSuccessWithBidEvent(routine: AuctionRoutine, bidResponse: BidResponse) {
        // The placement id is looked up with this auction's adType, not the response's, and an
        // empty id is only logged; the event is still sent with an empty placementId.
        val placementId = adsConfig.placementIdFor(bidResponse.providerId, adType).orEmpty()
        if (placementId.isEmpty()) {
            log.warning("no placement id in bid", mapOf(
                    "type" to LogType.EXCHANGE,
                    "provider" to bidResponse.providerId,
                    "adType" to bidResponse.adType,
                    "auctionId" to bidResponse.auctionId
            ))
        }

        eventBus.onNext(
                ExchangeLatencySuccessEvent(
                        routineId = routine.id,
                        adType = adType,
                        trackingId = routine.cacheContext.trackingId,
                        cacheId = routine.cacheContext.id,
                        waterfallSize = waterfall.size(),
                        providerId = bidResponse.providerId,
                        placementId = placementId,
                        mergePosition = bidResponse.waterfallPosition,
                        endpoint = ExchangeEndpoints.merge,
                        duration = timer.currentTimeMillis() - (routine.cacheContext.timestamp),
                        auctionId = bidResponse.auctionId,
                        source = routine.source,
                        segment = waterfall.segment
                )
        )
    }


    /**
     * With no winner there is no provider or placement, so fixed markers and merge position 0 are
     * reported under the same success event type.
     */
    private fun trackExchangeSuccessWithNoBidEvent(routine: AuctionRoutine, auctionId: String) =
            eventBus.onNext(
                    ExchangeLatencySuccessEvent(
                            routineId = routine.id,
                            adType = adType,
                            trackingId = waterfall.trackingId ?: "",
                            cacheId = routine.cacheContext.id,
                            waterfallSize = waterfall.size(),
                            providerId = "no_provider",
                            placementId = "no_placement_id",
                            mergePosition = 0,
                            endpoint = ExchangeEndpoints.merge,
                            duration = timer.currentTimeMillis() - (routine.cacheContext.timestamp),
                            auctionId = auctionId,
                            source = routine.source,
                            segment = waterfall.segment
                    )
            )


    /**
     * Does not check validity or cache status: returns null when no bid is stored, and throws
     * IllegalStateException when a bid exists but its provider is not in the map.
     */
    fun getBannerRtbWaterfallDefinition(): RealTimeBiddingWaterfallDefinition? =
            getBid()?.let { bid ->
                bid.getRtbProviderFrom(providers)?.let { provider ->
                    bid.toWaterfallDefinition(provider)
                } ?: throw IllegalStateException("realTimeBiddingProviderService ${getBid()?.providerId} not found")
            }

    /**
     * Bid lookup goes through the GetBid use case for this adType; the public getters below all
     * build on it.
     */
    internal fun getBid(): Bid? = getBid.invoke(adType)

    /**
     * Unlike the banner variant, this returns null instead of throwing when the provider is
     * missing, and it returns null when the bid is not cached and valid.
     */
    fun getCacheWaterfallDefinition(): RealTimeBiddingWaterfallDefinition? =
            getCachedBid()?.let { bid -> bid.getRtbProviderFrom(providers)?.let { provider -> bid.toWaterfallDefinition(provider) } }

    fun getCachedBid(): Bid? = if (hasCache()) getBid() else null

    /**
     * False when no bid is stored; otherwise true only if isCachedAndValid holds for the stored
     * bid.
     */
    fun hasCache(): Boolean = getBid()?.let { isCachedAndValid(it) } ?: false

    /**
     * Sets shown on the Bid returned by getBid and notifies the expiration manager of the current
     * auction, if one was created.
     */
    fun markBidAsShown() {
        getBid()?.shown = true
        expirationManager?.auctionWasShown()
    }

    /**
     * Public entry point: creates a new routine and either returns an early result or runs a full
     * auction. Errors are turned into an AdCacheResult, so callers get a failure result and not an
     * error signal.
     */
    fun startCache(source: CacheExecutionSource): Single<AdCacheResult> =
                RxUtils.runOnIOReturnsOnIO(Single.fromCallable {
                    // The routine starts with its own UUID, a new cache context and any provider
                    // the exclusion service names for this adType.
                    val routine = AuctionRoutine(id = uuidGenerator.next(), source = source, cacheContext = createContext(waterfall)).let { addExcludedProviderIfExists(it) }
                    trackAuctionRoutineStart(routine)
                    routine
                }.flatMap { routine ->
                    checkIfItShouldNotCache(routine).switchIfEmpty(Single.defer {
                        // Runs only when the checks allowed an auction, so a skipped or reused
                        // attempt keeps the previous expiration manager.
                        expirationManager = createExpirationManager()
                        // Must come before executeCaching, because getBidRequest and
                        // cacheBidOrFail read the routine back from the repository.
                        routinesRepository.put(routine)
                        // This value is passed to retry, so the number of attempts is up to
                        // auctionMaxRetryAttempts plus the first one.
                        val retryTimes = adsConfig.realTimeBiddingConfiguration.auctionMaxRetryAttempts
                        executeCaching(retryTimes)
                            .map { cacheResult ->
                                val getRoutine = routinesRepository.getOrError(adType)
                                trackAuctionRoutineFinished(getRoutine, cacheResult.toWaterfallExecutionResult(), cacheResult.toAnalyticsString())
                                cacheResult
                            }
                            .onErrorResumeNext(startCacheErrorHandler())
                    })
                })

    /**
     * Completes at once when RTB is not enabled or a bid already exists; otherwise it waits for
     * notifyGotBannerBid. If neither happens within the banner auction wait timeout, it fails with
     * a timeout error.
     */
    fun waitForBid(): Completable =
            Completable.create { emitter ->
                if (isRTBEnabled() && !existsBid(adType)) {
                    bannerBidEmitter = emitter
                } else {
                    emitter.onComplete()
                }
            }.timeout(adsConfig.mediaTypes.bannersConfig.auctionWaitTimeoutInMilliseconds.toLong(), TimeUnit.MILLISECONDS)

    /**
     * Maps RTBProviderFailedToCache to the provider's own result and any other throwable to a
     * provider failure with its message, or "Error caching provider" when the message is null.
     */
    private fun startCacheErrorHandler(): (Throwable) -> SingleSource<out AdCacheResult> = {
        Single.just(when(it) {
            is RTBProviderFailedToCache -> it.cacheResult
            else -> AdCacheResultProviderFail(it.message ?: "Error caching provider")
        })
    }
}
