/*
 * Runs a real-time-bidding auction for one ad type and keeps the winning bid so later calls can
 * reuse it. startCache first checks for a tracking id, an RTB switch and a still-valid bid, then
 * requests a bid from the exchange and hands the winning provider's waterfall definition to
 * doCacheWaterfallDefinition. Each exchange outcome is published on the event bus, tagged with the
 * auction id and start time of the BidCacheContext that startCache creates. hasCache,
 * getCacheWaterfallDefinition and getBidOrCache read the stored bid and count it only while it is
 * valid and its provider reports a cached ad.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.WaterfallDefinitionInformation
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.AuctionRequestEvent
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.events.ExchangeDisabledEvent
import com.eldatec.libs.ads.core.domain.events.ExchangeEndpoints
import com.eldatec.libs.ads.core.domain.events.ExchangeLatencyFailedEvent
import com.eldatec.libs.ads.core.domain.events.ExchangeLatencySuccessEvent
import com.eldatec.libs.ads.core.domain.exceptions.ProviderIdNotFoundException
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseError
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseWithBidAvailable
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseWithNoBidAvailable
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * One instance keeps state across calls: the last winning bid and the context of the latest
 * startCache call, so it is meant to be reused for a single ad type.
 */
class Auction(
        internal val adType: AdType,
        private val adsConfig: AdsConfig,
        internal val exchangeService: ExchangeService,
        private val deviceInfoService: DeviceInfoService,
        private val providers: Map<String, RealTimeBiddingProviderService>,
        private val timer: Timer,
        private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
        private val sessionService: SessionService,
        private val gdprManager: GDPRManager,
        private val uuidGenerator: UUIDGenerator,
        internal val eventBus: EventBus,
        private val waterfall: Waterfall) {

    /**
     * Last winning bid; set when a bid response reaches caching, and cleared by getBidOrCache when
     * it is no longer valid or no longer cached.
     */
    private var bid: Bid? = null
    /**
     * Assigned at the start of every startCache call; the create*Event functions read context.id,
     * so calling them before startCache throws UninitializedPropertyAccessException.
     */
    private lateinit var context: BidCacheContext
    internal val log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.EXCHANGE)

    fun startCache(): Single<AdCacheResult> {
        // A new context, with a fresh auction id and timestamp, is made on every call before any
        // early return, so even disabled-exchange events carry a new auction id; retries below
        // reuse this context.
        context = createContext(waterfall)
        val trackingId = waterfall.trackingId
        // Each early exit succeeds with an AdCacheResultProviderFail rather than an error, so
        // subscribers see a result and the retry below is never triggered for them.
        if (trackingId.isNullOrBlank()) {
            return logAndSendExchangeDisabledEvent(trackingId, "TrackingId is empty for $adType")
        } else if (isRtbDisabled()) {
            return logAndSendExchangeDisabledEvent(trackingId, "RTB configuration is set to inactive")
        } else if (bid?.isValid(timer.currentTimeMillis()) == true) {
            return logAndSendExchangeDisabledEvent(trackingId, "Bid is still valid: $bid")
        }
        // retry(2L) resubscribes to the whole chain, including a new device-info lookup and bid
        // request, up to two more times on error; an empty result is not an error and becomes "No
        // bid available" without a retry.
        return getBidRequest(trackingId)
                .flatMap { bidResponse ->
                    if (!providers.containsKey(bidResponse.providerId)) {
                        // The winning provider must be one of the injected provider services;
                        // otherwise the bid is dropped and not stored.
                        Maybe.just<AdCacheResult>(AdCacheResultProviderFail("Provider does not exists or is not imported"))
                    } else {
                        val realTimeBiddingProviderService: RealTimeBiddingProviderService? = providers.get(bidResponse.providerId)
                        // The tracking id passed to caching comes from adsConfig for this ad type,
                        // not from the waterfall checked above; the definition always starts at
                        // position 0 without rewind.
                        val resultSingle: Single<AdCacheResult>? = if (realTimeBiddingProviderService != null) doCacheWaterfallDefinition.invoke(
                                WaterfallDefinitionInformation(
                                        waterfallDefinition = bidResponse.toWaterfallDefinition(realTimeBiddingProviderService),
                                        rewind = false,
                                        waterfallPosition = bidResponse.waterfallPosition,
                                        position = 0,
                                        trackingId = adsConfig.getTrackingId(adType)
                                ),
                                contextId = context.id) else null
                        // The winning bid is kept so later calls can reuse it while it is valid
                        bid = bidResponse

                        // The bid is stored before the caching Single runs, so it stays set even
                        // if caching later fails.
                        resultSingle?.toMaybe()
                    }
                }
                .toSingle(AdCacheResultProviderFail("No bid available"))
                .retry(2L)
    }

    /**
     * Only flips the flag on the stored bid; nothing happens when no bid is held.
     */
    fun markBidAsShown() {
        bid?.shown = true
    }

    /**
     * Returns null unless the stored bid is valid and its provider reports a cached ad.
     */
    fun getCacheWaterfallDefinition(): RealTimeBiddingWaterfallDefinition? {
        return getCachedBid()?.let { bid ->
            val realTimeBiddingProviderService = providers[bid.providerId]
            // Throws IllegalStateException with the provider id if the bid's provider is not in
            // the map.
            check(realTimeBiddingProviderService != null) {
                "realTimeBiddingProviderService ${bid.providerId} not found"
            }
            return bid.toWaterfallDefinition(realTimeBiddingProviderService)
        }
    }

    /**
     * Single.fromCallable defers the log and the event until subscription, so nothing is published
     * if the returned Single is never subscribed.
     */
    private fun logAndSendExchangeDisabledEvent(trackingId: String?, reason: String): Single<AdCacheResult> =
            Single.fromCallable {
                log.debug(
                        "exchange disabled", mapOf(
                        "type" to LogType.EXCHANGE,
                        "reason" to reason
                )
                )
                eventBus.onNext(createExchangeDisabledEvent(trackingId, reason))
                AdCacheResultProviderFail(reason)
            }

    /**
     * Emits a Bid only when the exchange returns a bid that has a configured placement; no-bid and
     * error responses complete empty.
     */
    private fun getBidRequest(trackingId: String): Maybe<Bid> {
        // Errors from deviceInfoService.get() are outside the onErrorResumeNext below, so they
        // reach startCache and trigger its retry.
        return deviceInfoService.get()
                .flatMapMaybe { deviceInfo ->
                    exchangeService.requestBid(createBidRequest(adType, trackingId, deviceInfo))
                            .doOnSubscribe { eventBus.onNext(createAuctionRequestEvent()) }
                            .doOnSuccess { getBidResponse ->
                                when (getBidResponse) {
                                    is GetBidResponseWithBidAvailable -> {
                                        // Every response kind publishes its own latency event
                                        // before filtering, so no-bid and error outcomes are still
                                        // reported.
                                        eventBus.onNext(createExchangeSuccessWithBidEvent(getBidResponse.bidResponse))
                                    }
                                    is GetBidResponseWithNoBidAvailable -> {
                                        eventBus.onNext(createExchangeSuccessWithNoBidEvent())
                                    }
                                    is GetBidResponseError -> {
                                        eventBus.onNext(createExchangeLatencyFailedEvent(getBidResponse.error))
                                    }
                                    else -> {
                                    }
                                }
                            }
                            .filter { it is GetBidResponseWithBidAvailable }
                            .map { it as GetBidResponseWithBidAvailable }
                            .map { createBid(it.bidResponse) }
                            // Errors are logged and turned into "no bid"
                            .onErrorResumeNext(Function { throwable ->
                                if (throwable is ProviderIdNotFoundException) log.warning(
                                        "placement id not found for auction winner", mapOf(
                                        "type" to LogType.EXCHANGE,
                                        "providerId" to throwable.providerId,
                                        "adType" to throwable.adType
                                )
                                ) else log.error("unknown error", mapOf("type" to LogType.EXCHANGE, "error" to throwable), throwable)
                                // Both a missing placement id and any other failure complete
                                // empty, so the auction reads them as "no bid" instead of failing.
                                Maybe.empty<Bid>()
                            })
                }
    }

    /**
     * Gathers app config, session data, GDPR consent, device info and per-provider data into one
     * request; the session is read once per call.
     */
    internal fun createBidRequest(adType: AdType, trackingId: String, deviceInfo: DeviceInfo): BidRequest {
        val sessionData = sessionService.get()
        return BidRequest(
                barId = trackingId,
                auctionData = BidRequestAuction(
                        adType = adType,
                        appConfig = BidRequestAppConfig(
                                publisherId = adsConfig.publisherId,
                                applicationId = adsConfig.applicationId,
                                sdkProvider = adsConfig.sdkProvider,
                                sdkVersion = deviceInfo.sdkVersion
                        ),
                        userData = BidRequestUserData(
                                sessionId = sessionData.sessionId,
                                deviceId = sessionData.firstInstallId,
                                userType = sessionData.userType,
                                gdpr = gdprManager.getGDPRConsentStatus()
                        ),
                        device = deviceInfo,
                        providersData = getProvidersData(adsConfig, adType),
                        testModeActive = adsConfig.isTestModeActive
                )
        )
    }

    private fun createContext(waterfall: Waterfall): BidCacheContext = BidCacheContext(
            uuidGenerator.next(),
            timer.currentTimeMillis(),
            null,
            waterfall.adType
    )

    /**
     * Published on subscription to the exchange request, so each retry publishes another request
     * event with the same auction id.
     */
    internal fun createAuctionRequestEvent() =
            AuctionRequestEvent(
                    adType = adType,
                    barId = waterfall.trackingId.orEmpty(),
                    auctionId = context.id,
                    adSize = waterfall.size,
                    waterfallType = waterfall.waterfallType()
            )

    internal fun createExchangeSuccessWithBidEvent(bidResponse: BidResponse): ExchangeLatencySuccessEvent {
        // A missing placement id is turned into an empty string, logged as a warning, and the
        // success event is still sent with that empty value.
        val placementId = adsConfig.placementIdFor(bidResponse.providerId, adType).orEmpty()

        if (placementId.isEmpty()) {
            log.warning(
                    "no placement id in bid", mapOf(
                    "type" to LogType.EXCHANGE,
                    "provider" to bidResponse.providerId,
                    "adType" to bidResponse.adType,
                    "auctionId" to bidResponse.auctionId
            )
            )
        }
        // latencyMillis is time since the context was created, e.g. context at 1000 ms and
        // response at 1350 ms gives 350; on a retry it also counts earlier attempts.
        return ExchangeLatencySuccessEvent(
                adType = adType,
                barId = waterfall.trackingId.orEmpty(),
                auctionId = context.id,
                adSize = waterfall.size,
                winnerProviderId = bidResponse.providerId,
                winnerPlacementId = placementId,
                waterfallPosition = bidResponse.waterfallPosition,
                type = ExchangeEndpoints.merge,
                latencyMillis = timer.currentTimeMillis() - context.timestamp,
                waterfallType = waterfall.waterfallType()
        )
    }

    /**
     * Uses fixed placeholder winner ids and position 0 because there is no winning bid.
     */
    internal fun createExchangeSuccessWithNoBidEvent() =
            ExchangeLatencySuccessEvent(
                    adType = adType,
                    barId = waterfall.trackingId.orEmpty(),
                    auctionId = context.id,
                    adSize = waterfall.size,
                    winnerProviderId = "no_provider",
                    winnerPlacementId = "no_placement_id",
                    waterfallPosition = 0,
                    type = ExchangeEndpoints.merge,
                    latencyMillis = timer.currentTimeMillis() - context.timestamp,
                    waterfallType = waterfall.waterfallType()
            )

    /**
     * Sent for GetBidResponseError responses; exceptions thrown by the request itself go to
     * onErrorResumeNext in getBidRequest and publish no event.
     */
    internal fun createExchangeLatencyFailedEvent(throwable: Throwable) =
            ExchangeLatencyFailedEvent(
                    adType = adType,
                    barId = waterfall.trackingId.orEmpty(),
                    auctionId = context.id,
                    adSize = waterfall.size,
                    type = ExchangeEndpoints.merge,
                    throwable = throwable,
                    latencyMillis = timer.currentTimeMillis() - context.timestamp,
                    waterfallType = waterfall.waterfallType()
            )

    /**
     * Takes the tracking id as given because it may be null or blank when the exchange is disabled
     * for that reason.
     */
    private fun createExchangeDisabledEvent(trackingId: String?, reason: String) =
            ExchangeDisabledEvent(
                    adType = adType,
                    barId = trackingId.orEmpty(),
                    auctionId = context.id,
                    adSize = waterfall.size,
                    type = ExchangeEndpoints.merge,
                    reason = reason,
                    waterfallType = waterfall.waterfallType()
            )

    /**
     * Inside with(response), the local providerId holds the placement id looked up for the
     * response's provider, and providerName holds the response's provider id.
     */
    internal fun createBid(response: BidResponse): Bid = with(response) {
        val providerId = adsConfig.placementIdFor(providerId, this.adType)
        val adType = this.adType
        val payload = this.payload
        val providerName = this.providerId

        // A provider without a placement for this ad type throws here; getBidRequest catches it
        // and logs a warning.
        if (providerId == null) throw ProviderIdNotFoundException(providerName, adType)

        // timeCreated is stamped now, which is the time validity is measured from, not the time of
        // the exchange response.
        Bid(
                auctionId = auctionId,
                adType = this.adType,
                payload = payload,
                providerId = this.providerId,
                placementId = providerId,
                waterfallPosition = this.waterfallPosition,
                timeCreated = timer.currentTimeMillis()
        )
    }

    /**
     * Only providers whose key has placements in the config are asked, and providers returning
     * null data are left out of the request.
     */
    private fun getProvidersData(adsConfig: AdsConfig, adType: AdType) =
            providers
                    .filterKeys { adsConfig.hasPlacements(it) }
                    .mapNotNull { it.value.getProviderData(adType) }

    /**
     * Banners never use RTB, whatever the configuration says.
     */
    private fun isRtbDisabled() = adType == AdType.BANNER || adsConfig.isRtbDisabled

    fun hasCache(): Boolean = bid?.isCachedAndValid() ?: false

    /**
     * Validity uses the current time, and the provider must also report a cached ad.
     */
    private fun Bid.isCachedAndValid(): Boolean = isValid(timer.currentTimeMillis()) && providerHasCache()

    /**
     * The provider is asked about the auction's ad type, not the bid's; an unknown provider counts
     * as no cache.
     */
    private fun Bid.providerHasCache(): Boolean = providers[providerId]?.hasBidCache(this@Auction.adType) ?: false

    /**
     * Yields the stored bid only when hasCache() is true, otherwise null.
     */
    private fun getCachedBid() = bid.takeIf { hasCache() }

    fun getBidOrCache(): Bid? {
        // A stored bid that has expired or lost its provider cache is cleared, so startCache below
        // does not stop at its "bid is still valid" check.
        bid.let {
            if (it != null) {
                if (it.isCachedAndValid()) {
                    return it
                } else {
                    bid = null
                }
            }
        }
        // Starts a new auction without waiting; errors are only logged, and the Disposable is not
        // kept, so the auction cannot be cancelled here.
        startCache().subscribe({}, { throwable ->
            log.error("unknown error", mapOf("type" to LogType.EXCHANGE, "error" to throwable), throwable)
        })
        // Non-null only if the auction assigned a bid during subscribe, before this line runs;
        // otherwise it returns null and a later call picks up the new bid.
        return bid
    }
}
