/*
 * Builds and connects the ad SDK's object graph by hand: configuration, waterfalls, auctions,
 * real-time bidding exchange, banners, policies, analytics and consent. Most collaborators are `by
 * lazy` properties, so each is built on first read and then shared by everything that reads it.
 * The `init` block builds a few objects eagerly and starts analytics, logging, the waterfalls and
 * the exchange event listener. Callers then take `getInitializer()` to get a `Start` that bundles
 * the startup steps, and read the public display services to show ads. Kotlin runs property
 * initializers and `init` in declaration order, so `init` can only reach lazies declared above it.
 */
package com.brirarix.libs.ads.core.utils

import com.google.gson.Gson
import com.brirarix.libs.ads.core.actions.BannerRotationRepository
import com.brirarix.libs.ads.core.actions.DisplayBannerAd
import com.brirarix.libs.ads.core.actions.DisplayCacheableAdFactory
import com.brirarix.libs.ads.core.actions.DisplayFullscreenAd
import com.brirarix.libs.ads.core.actions.InitializeEventListeners
import com.brirarix.libs.ads.core.actions.InitializeProviders
import com.brirarix.libs.ads.core.actions.Start
import com.brirarix.libs.ads.core.delivery.ExchangeEventsListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.GlobalErrorHandler
import com.brirarix.libs.ads.core.domain.InitializeWaterfalls
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.WaterfallDefinition
import com.brirarix.libs.ads.core.domain.WaterfallRoutineExecutor
import com.brirarix.libs.ads.core.domain.Waterfalls
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsLogger
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsParamsMapper
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.analytics.SDKVersionService
import com.brirarix.libs.ads.core.domain.auctions.AuctionProvidersExclusionService
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.ExistsBid
import com.brirarix.libs.ads.core.domain.auctions.GetAllAuctions
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.GetBid
import com.brirarix.libs.ads.core.domain.auctions.InitializeAuctions
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.SaveAuction
import com.brirarix.libs.ads.core.domain.auctions.SaveBid
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRepository
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.auctions.repository.BidRepository
import com.brirarix.libs.ads.core.domain.banner.BannerService
import com.brirarix.libs.ads.core.domain.banner.BannerStrategy
import com.brirarix.libs.ads.core.domain.banner.DelegateToOtherMediationBannerStrategy
import com.brirarix.libs.ads.core.domain.banner.InitializeBannerService
import com.brirarix.libs.ads.core.domain.banner.RotatingBannerStrategy
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposableRepository
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerStatusRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.configuration.AndroidMetadataService
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.configuration.SdkMode
import com.brirarix.libs.ads.core.domain.events.AdsReadyService
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableRepository
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.native_.NativeAdDisplayService
import com.brirarix.libs.ads.core.domain.policies.AdPoliciesRepository
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.providers.ProviderServiceLocatorImplementation
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentServiceImplementation
import com.brirarix.libs.ads.core.domain.regulations.RegulationsConsentStatusRepository
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.domain.waterfalls.RecacheService
import com.brirarix.libs.ads.core.infrastructure.auction.ExchangeAPI
import com.brirarix.libs.ads.core.infrastructure.auction.HTTPExchangeClient
import com.brirarix.libs.ads.core.infrastructure.auction.HTTPExchangeService
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingLevelResolver
import com.brirarix.libs.ads.core.infrastructure.policies.AdsDisabledPolicy
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.getActiveProviders
import com.brirarix.libs.ads.core.getRealTimeBiddingProviders
import io.reactivex.Completable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Receives every platform-facing dependency from its caller; `initialPolicies` defaults to an
 * empty list, so only the ads-disabled policy is active unless the caller passes more.
 */
class DependencyInjectionWiring(
    private val adsConfig: AdsConfig,
    private val sessionService: SessionService,
    private var initializeConfigurationReloader: InitializeConfigurationReloader,
    val analyticsRepository: AnalyticsRepository,
    private val adsConfigSource: AdsConfigSource,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val gdprConsentStatus: GDPRConsent,
    private val coppaStatus: CoppaStatus,
    private val regulationsConsentStatusRepository: RegulationsConsentStatusRepository,
    private val initialPolicies: List<AdPolicy> = listOf(),
    private val deviceInfoService: DeviceInfoService,
    private val gson: Gson,
    private val providerFactory: ProviderFactory,
    private val connectionService: InternetConnectionService,
    private val displayTracker: DisplayTracker,
    private val getAdsConfig: GetAdsConfig,
    private val initializeEventListeners: InitializeEventListeners,
    private val uuidGenerator: UUIDGenerator,
    private val sdkVersionService: SDKVersionService
) {

    /**
     * Reads `regulationsConsentService`, so its first access also builds the consent service and
     * the provider locator behind it.
     */
    val waterfalls: Waterfalls by lazy {
        Waterfalls(
            adsConfig,
            providerFactory.providers.getActiveProviders(adsConfig),
            regulationsConsentService
        )
    }

    /**
     * One auction store is shared by the three auction use cases below, so an auction saved
     * through `saveAuction` is visible to `getAuction` and `getAllAuctions`.
     */
    val auctionRepository by lazy { AuctionRepository() }
    val getAuction by lazy { GetAuction(auctionRepository) }
    val getAllAuctions by lazy { GetAllAuctions(auctionRepository) }
    val saveAuction by lazy { SaveAuction(auctionRepository) }

    /**
     * Kept private; bids are reached only through the get, save and exists use cases, which all
     * share this one store.
     */
    private val bidRepository by lazy { BidRepository() }
    val getBid by lazy { GetBid(bidRepository) }
    val saveBid by lazy { SaveBid(bidRepository) }
    val existsBid by lazy { ExistsBid(bidRepository) }

    /**
     * Shared by the cacheable-ad factory, the auction initializer and every banner service, so
     * they all see the same auction routine state.
     */
    private val auctionRoutinesRepository by lazy { AuctionRoutinesRepository() }

    /**
     * Listens to the event bus stream and is handed to both `InitializeAuctions` and `Start`, so
     * both work with one exclusion state.
     */
    private val auctionProvidersExclusionService by lazy {
        AuctionProvidersExclusionService(eventBus.asObservable())
    }

    /**
     * Reads app metadata through the Android context in `DeliveryContext`, so that context must be
     * set before this is first read, which happens in `init`.
     */
    private val loggingLevelResolver by lazy {
        LoggingLevelResolver(
            AndroidMetadataService(
                DeliveryContext.context
            )
        )
    }

    private val realTimeBiddingLogger by lazy {
        RealTimeBiddingLogger(eventBus)
    }


    /**
     * Shared by `WaterfallRoutineExecutor` and `InitializeAuctions`, so both go through the same
     * caching definition.
     */
    val doCacheWaterfallDefinition by lazy {
        DoCacheWaterfallDefinition(
            eventBus,
            timer
        )
    }

    /**
     * Merges waterfalls with auction results under the compliance service; reading it builds the
     * policy chain as well.
     */
    val mergeWaterfallService by lazy {
        MergeWaterfallService(
            waterfalls,
            policyComplianceService,
            adsConfig,
            getAuction
        )
    }

    /**
     * One instance is shared by `adsReadyService`, the cacheable-ad factory and the routine
     * executor, so readiness checks see the status the routines write.
     */
    private val cacheRoutineStatusRepository by lazy { CacheRoutineStatusRepository() }

    val adsReadyService by lazy { AdsReadyService(mergeWaterfallService, eventBus, cacheRoutineStatusRepository) }

    /**
     * Banner state stores; the disposable store is passed to `BannerService` and also to
     * `RotatingBannerStrategy` as its subscriptions store.
     */
    private val refreshBannerStatusRepository by lazy { RefreshBannerStatusRepository() }
    private val bannerRotationRepository by lazy { BannerRotationRepository() }
    private val bannerDisposableRepository by lazy { BannerDisposableRepository() }

    /**
     * Depends on `waterfallRoutineExecutor`, which is declared after `init`, so this must not be
     * read from `init`; it is first read in `getInitializer()`.
     */
    private val reCacheService by lazy {
        RecacheService(
            eventBus.asObservable(),
            waterfalls,
            getAuction,
            waterfallRoutineExecutor
        )
    }

    private val adsDisabledPolicy by lazy {
        AdsDisabledPolicy(sessionService, timer, getAdsConfig)
    }

    /**
     * Filters providers with `getActiveProviders` itself rather than reusing the list built for
     * `waterfalls`.
     */
    private val providerServiceLocator by lazy {
        ProviderServiceLocatorImplementation(
            providerFactory.providers.getActiveProviders(
                adsConfig
            ), adsConfig
        )
    }

    /**
     * Built from the injected GDPR and COPPA statuses; it reaches providers through the locator,
     * and `getRegulationsConsentStatusService()` exposes it to callers.
     */
    private val regulationsConsentService by lazy {
        RegulationConsentServiceImplementation(
            gdprConsentStatus,
            coppaStatus,
            providerServiceLocator,
            regulationsConsentStatusRepository
        )
    }

    private val noAdAvailableRepository by lazy {
        NoAdAvailableRepository()
    }

    /**
     * Shared by display, banner and rotating strategy code, so all of them read the same no-ad
     * state.
     */
    private val noAdAvailableService by lazy {
        NoAdAvailableService(
            noAdAvailableRepository,
            timer,
            adsConfig
        )
    }

    private val policyComplianceService by lazy { PolicyComplianceService(adPoliciesRepository) }


    /**
     * `plus` builds a new list, with `adsDisabledPolicy` appended after the caller's policies; for
     * the default empty list the store holds that single policy.
     */
    val adPoliciesRepository: AdPoliciesRepository by lazy {
        AdPoliciesRepository(
            initialPolicies.plus(adsDisabledPolicy)
        )
    }

    /**
     * Assigned in `init` rather than lazily, because they are started or passed to banner services
     * during construction.
     */
    private val analyticsLogger: AnalyticsLogger

    private val exchangeService: ExchangeService
    private val exchangeEventsListener: ExchangeEventsListener
    /**
     * Both banner services are built in `init` whatever the SDK mode is; `bannerService` picks one
     * of them.
     */
    var rotatingBannerService: BannerService
    var delegatingBannerService: BannerService

    init {

        // Receives a mapper that turns bus events into analytics parameters using device, session,
        // config, timing, SDK version and consent data.
        analyticsLogger =
            AnalyticsLogger(
                analyticsRepository,
                eventBus.asObservable(),
                AnalyticsParamsMapper(
                    deviceInfoService,
                    sessionService,
                    adsConfigSource,
                    adsConfig,
                    timer,
                    sdkVersionService,
                    regulationsConsentService,
                    gson
                ),
                adsConfig
            )

        // Builds a `GlobalErrorHandler` on the event bus; this class keeps no reference to it.
        createGlobalErrorHandler()
        waterfalls.start()
        analyticsLogger.start()
        // Starts the global `Logger` with the level resolver declared above.
        Logger.start(
            analyticsRepository,
            sessionService,
            adsConfig,
            loggingLevelResolver
        )

        // Must be assigned before the next three steps, since the events listener and both
        // `DisplayBannerAd` instances read `exchangeService`.
        exchangeService = createExchangeService(adsConfig)
        exchangeEventsListener = createExchangeEventsListener()
        // The listener's subscription is handed to `RxUtils` instead of being stored in this
        // class.
        RxUtils.addToSubscriptions(exchangeEventsListener.start().subscribe())

        // Uses only lazies declared above `init`, plus `exchangeService`, which is already set.
        rotatingBannerService = createRotatingBannerService()
        delegatingBannerService = createDelegatingBannerService()
    }

    /**
     * The choice is made once, on first read: `SdkMode.MEDIATION` for banners gives the rotating
     * service, and any other mode gives the delegating one. Assigning the `var` services later
     * does not change an already chosen value.
     */
    val bannerService: BannerService by lazy {
        if (adsConfig.getSdkModeFor(AdType.BANNER) == SdkMode.MEDIATION)
            rotatingBannerService
        else
            delegatingBannerService
    }

    /**
     * Typed as `MutableMap` but backed by `ConcurrentHashMap`, so concurrent access from the
     * native display service is supported and null keys or values are rejected.
     */
    private val waterfallDefinitionRepository: MutableMap<UUID, WaterfallDefinition> = ConcurrentHashMap<UUID, WaterfallDefinition>()

    /**
     * One factory is shared by interstitial, rewarded video and native display, so they share its
     * caches, routines and no-ad state.
     */
    private val displayCacheableAdFactory by lazy {
        DisplayCacheableAdFactory(
            getAuction,
            uuidGenerator,
            timer,
            exchangeService,
            getAdsConfig,
            connectionService,
            sessionService,
            deviceInfoService,
            policyComplianceService,
            mergeWaterfallService,
            cacheRoutineStatusRepository,
            regulationsConsentService,
            auctionRoutinesRepository,
            noAdAvailableService,
            displayTracker
        )
    }

    val nativeAdDisplayService by lazy {
        NativeAdDisplayService(
            displayCacheableAdFactory,
            waterfallDefinitionRepository
        )
    }

    /**
     * Gets every provider from the factory, not just the active subset that waterfalls and
     * auctions use.
     */
    private val initializeProviders by lazy {
        InitializeProviders(
            providerFactory.providers,
            DeliveryContext.context,
            adsConfig,
            realTimeBiddingLogger,
            regulationsConsentService,
            sessionService,
            eventBus,
            timer
        )
    }

    /**
     * Declared after `init`, so it is reached only through the lazies that read it later
     * (`reCacheService`, `initializeWaterfalls`).
     */
    private val waterfallRoutineExecutor by lazy {
        WaterfallRoutineExecutor(
            doCacheWaterfallDefinition,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator,
            getAdsConfig
        )
    }

    /**
     * Takes the list of cacheable waterfalls at the moment it is first read.
     */
    private val initializeWaterfalls by lazy {
        InitializeWaterfalls(
            waterfalls.getCacheableWaterfalls(),
            waterfallRoutineExecutor
        )
    }

    /**
     * Bids only with active providers that `getRealTimeBiddingProviders` selects, and wires
     * auction and bid use cases backed by the shared stores above.
     */
    private val initializeAuctions by lazy {
        InitializeAuctions(
            deviceInfoService,
            exchangeService,
            adsConfig,
            providerFactory.providers.getActiveProviders(adsConfig)
                .getRealTimeBiddingProviders(),
            timer,
            doCacheWaterfallDefinition,
            sessionService,
            regulationsConsentService,
            uuidGenerator,
            eventBus,
            policyComplianceService,
            waterfalls,
            auctionRoutinesRepository,
            auctionProvidersExclusionService,
            saveAuction,
            getAllAuctions,
            getBid,
            saveBid,
            existsBid
        )
    }

    /**
     * Reading this forces the `bannerService` choice.
     */
    private val initializeBannerService by lazy {
        InitializeBannerService(
            bannerService
        )
    }

    /**
     * The interstitial and rewarded video display objects differ only by `AdType` and share the
     * cacheable-ad factory.
     */
    val displayInterstitialAd by lazy {
        DisplayFullscreenAd(AdType.INTERSTITIAL, displayCacheableAdFactory)
    }

    val displayRewardedVideoAd by lazy {
        DisplayFullscreenAd(AdType.REWARDED_VIDEO, displayCacheableAdFactory)
    }

    /**
     * All banner services share the banners waterfall, the policy service, the disposable store
     * and the no-ad service; only the strategy differs.
     */
    private fun createBannerService(bannerStrategy: BannerStrategy): BannerService {
        return BannerService(
            getAdsConfig,
            policyComplianceService,
            eventBus,
            waterfalls.bannersWaterfall,
            uuidGenerator,
            timer,
            eventBus.asObservable(),
            bannerDisposableRepository,
            auctionRoutinesRepository,
            noAdAvailableService,
            bannerStrategy
        )
    }

    /**
     * Gets its own `DisplayBannerAd`, which shares `bannerRotationRepository` with the rotating
     * service's instance.
     */
    private fun createDelegatingBannerService(): BannerService {
        return createBannerService(DelegateToOtherMediationBannerStrategy(createDisplayBannerAd()))
    }

    /**
     * Reads `exchangeService`, so calling it before `init` assigns that field fails.
     */
    private fun createDisplayBannerAd(): DisplayBannerAd {
        return DisplayBannerAd(
            waterfalls.bannersWaterfall,
            eventBus,
            timer,
            exchangeService,
            getAdsConfig,
            sessionService,
            deviceInfoService,
            regulationsConsentService,
            getAuction,
            mergeWaterfallService,
            bannerRotationRepository
        )
    }


    /**
     * Builds a Retrofit exchange API with a Gson converter and RxJava2 call adapters on a new
     * OkHttp client; the base URL is always https plus the host from the real-time bidding
     * configuration.
     */
    private fun createExchangeApi(adsConfig: AdsConfig) = Retrofit.Builder()
        .baseUrl(
            "https://${exchangeHostOrDefault(adsConfig.realTimeBiddingConfiguration.exchangeHost)}"
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(createHTTPClient())
        .build()
        .create(ExchangeAPI::class.java)

    /**
     * Links bus events to the exchange service, using device, session and consent data and the
     * auction lookup.
     */
    private fun createExchangeEventsListener(): ExchangeEventsListener =
        ExchangeEventsListener(
            eventBus.asObservable(),
            deviceInfoService,
            sessionService,
            exchangeService,
            adsConfig,
            timer,
            regulationsConsentService,
            getAuction
        )

    /**
     * The same `gson` instance serves the HTTP client and the service wrapping it.
     */
    private fun createExchangeService(adsConfig: AdsConfig): ExchangeService =
        HTTPExchangeService(
            HTTPExchangeClient(
                client = createExchangeApi(adsConfig),
                gson = gson
            ), gson
        )

    private fun createGlobalErrorHandler() {
        GlobalErrorHandler(eventBus)
    }

    /**
     * `callTimeout` limits the whole call, from request to reading the response, to 60000 ms,
     * which is 60 seconds.
     */
    private fun createHTTPClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(60000L, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Refreshes banners through its own `DisplayBannerAd`, checking connectivity and the no-ad
     * state, and records its subscriptions in the shared disposable store.
     */
    private fun createRotatingBannerService(): BannerService {
        return createBannerService(
            RotatingBannerStrategy(
                getAdsConfig = getAdsConfig,
                displayBanner = createDisplayBannerAd(),
                eventBus = eventBus,
                timer = timer,
                refreshBannerStatusRepository = refreshBannerStatusRepository,
                subscriptionsRepository = bannerDisposableRepository,
                internetConnectionService = connectionService,
                noAdAvailableService = noAdAvailableService
            )
        )
    }

    /**
     * `ifBlank` treats whitespace as blank, so a host of "   " also falls back to the default host
     * and port.
     */
    private fun exchangeHostOrDefault(exchangeHost: String) =
        exchangeHost.ifBlank { "exchange.example:443" }

    /**
     * Each call builds a new `Start`, but the steps inside are the shared lazy instances. The
     * analytics step is wrapped in `fromCallable`, so `analyticsLogger.start()` runs only when the
     * `Completable` is subscribed, and then the exchange listener's start follows.
     */
    fun getInitializer(): Start = Start(
        initializeWaterfalls,
        initializeAuctions,
        initializeProviders,
        initializeConfigurationReloader,
        initializeEventListeners,
        Completable.fromCallable { analyticsLogger.start() }.andThen(exchangeEventsListener.start()),
        initializeBannerService,
        reCacheService,
        regulationsConsentService,
        auctionProvidersExclusionService,
        eventBus,
        timer
    )

    /**
     * Returns the same lazily built consent service the rest of the graph uses, so consent read or
     * set through it is the state every component sees.
     */
    fun getRegulationsConsentStatusService(): RegulationConsentService = regulationsConsentService
}
