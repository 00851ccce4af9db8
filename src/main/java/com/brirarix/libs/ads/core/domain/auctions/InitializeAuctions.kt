/*
 * On subscription, builds and saves an auction for every AdType value, each bound to its own
 * waterfall and to the shared services passed in. It then reads all saved auctions back and starts
 * the initialization cache of those whose ad type should cache. The caches run one at a time, in
 * the order the repository lists them. The returned Completable ends when the last cache ends, or
 * errors at the first failure.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.Waterfalls
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

/**
 * Builds one auction an ad type over that type's waterfall, saves it where GetAuction finds it,
 * then runs the first auction of each ad type that caches, one after another. The banner auction
 * is run by the banner display, which waits for its bid.
 */
class InitializeAuctions(
    private val deviceInfoService: DeviceInfoService,
    private val exchangeService: ExchangeService,
    private val adsConfig: AdsConfig,
    private val providers: Map<String, RealTimeBiddingProviderService>,
    private val timer: Timer,
    private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
    private val sessionService: SessionService,
    private val regulationConsentService: RegulationConsentService,
    private val uuidGenerator: UUIDGenerator,
    private val eventBus: EventBus,
    private val policyComplianceService: PolicyComplianceService,
    private val waterfalls: Waterfalls,
    private val auctionRoutinesRepository: AuctionRoutinesRepository,
    private val auctionProvidersExclusionService: AuctionProvidersExclusionService,
    private val saveAuction: SaveAuction,
    private val getAllAuctions: GetAllAuctions,
    private val getBid: GetBid,
    private val saveBid: SaveBid,
    private val existsBid: ExistsBid
) {
    /**
     * Nothing runs until the Completable is subscribed. A second subscription builds new auctions
     * and replaces the saved ones before caching again.
     */
    operator fun invoke(): Completable {
        return Completable.fromCallable {
            // Every ad type gets an auction here, including types that are filtered out of caching
            // below, so GetAuction can return an auction for any type later.
            AdType.values().forEach { saveAuction(it, createAuction(it)) }
        }.andThen(Completable.defer {
            // defer makes getAllAuctions run only after the save step completes, so the list holds
            // the auctions just saved. Reading the list when the chain is assembled would find an
            // empty or stale repository.
            getAllAuctions().toObservable()
                .filter { it.adType.shouldCache() }
                .concatMapCompletable { it.startCache(CacheExecutionSource.initialization).ignoreElement() }
        })
    }

    /**
     * The waterfall comes from waterfalls.getWaterfallFor, so each auction bids over its own ad
     * type's waterfall while sharing the repositories and bid use cases with the other auctions.
     */
    private fun createAuction(adType: AdType): Auction = Auction(
        adType = adType,
        adsConfig = adsConfig,
        exchangeService = exchangeService,
        deviceInfoService = deviceInfoService,
        providers = providers,
        timer = timer,
        doCacheWaterfallDefinition = doCacheWaterfallDefinition,
        sessionService = sessionService,
        regulationConsentService = regulationConsentService,
        uuidGenerator = uuidGenerator,
        eventBus = eventBus,
        waterfall = waterfalls.getWaterfallFor(adType),
        policyComplianceService = policyComplianceService,
        routinesRepository = auctionRoutinesRepository,
        providersExclusionService = auctionProvidersExclusionService,
        getBid = getBid,
        existsBid = existsBid,
        saveBid = saveBid
    )
}
