/*
 * Holds every shared service a DisplayCacheableAd needs and hands them to a new one on each create
 * call. Each new display also gets its ad type and whatever auction GetAuction returns for that
 * type at that moment. Callers such as DisplayFullscreenAd create a fresh display for each show
 * and invoke it right away, so the auction is looked up when the ad is shown rather than when the
 * factory is built.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.UUIDGenerator

/**
 * Makes the display of one ad type, with the auction that ad type has when it is made.
 */
class DisplayCacheableAdFactory(
    private val getAuction: GetAuction,
    private val uuidGenerator: UUIDGenerator,
    private val timer: Timer,
    private val exchangeService: ExchangeService,
    private val getAdsConfig: GetAdsConfig,
    private val internetConnectionService: InternetConnectionService,
    private val sessionService: SessionService,
    private val deviceInfoService: DeviceInfoService,
    private val policyComplianceService: PolicyComplianceService,
    private val mergeWaterfallService: MergeWaterfallService,
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val regulationConsentService: RegulationConsentService,
    private val auctionRoutinesRepository: AuctionRoutinesRepository,
    private val noAdAvailableService: NoAdAvailableService,
    private val displayTracker: DisplayTracker
) {
    /**
     * The auction is read through getAuction on every call, so an auction saved by
     * InitializeAuctions after this factory was built is still picked up. If no auction has been
     * saved for adType yet, null is passed on to the display.
     */
    fun create(adType: AdType): DisplayCacheableAd = DisplayCacheableAd(
        adType,
        getAuction(adType),
        uuidGenerator,
        timer,
        exchangeService,
        getAdsConfig,
        internetConnectionService,
        sessionService,
        deviceInfoService,
        policyComplianceService,
        mergeWaterfallService,
        cacheRoutineStatusRepository,
        regulationConsentService,
        auctionRoutinesRepository,
        noAdAvailableService,
        displayTracker
    )
}
