/*
 * Builds and starts the ad library's object graph from the caller's config, session, preferences,
 * GDPR manager, event bus and timer. The init block does eager setup: the analytics logger,
 * logging, the exchange client, the shared Waterfalls object, recaching, the exchange event
 * listener and banner rotation. The other collaborators are lazy, so each is built once on first
 * use and then reused by every later consumer. Components talk through the shared event bus and
 * read static state from DeliveryContext, which must already be filled when this class is
 * constructed. The initializer property and getDisplayAdService then hand the caller assembled
 * Start and display objects.
 */
package com.eldatec.libs.ads.core.utils

import android.content.SharedPreferences

import com.eldatec.libs.ads.core.actions.DisplayBannerAd
import com.eldatec.libs.ads.core.actions.DisplayFullscreenAd
import com.eldatec.libs.ads.core.actions.InitializeEventListeners
import com.eldatec.libs.ads.core.actions.InitializeProviders
import com.eldatec.libs.ads.core.actions.Start
import com.eldatec.libs.ads.core.delivery.ExchangeEventsListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.GlobalErrorHandler
import com.eldatec.libs.ads.core.domain.InitializeWaterfalls
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.PolicyComplianceService
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.Waterfalls
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsLogger
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.EnhancedWaterfallWithAuction
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.InitializeAuctions
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerRotationService
import com.eldatec.libs.ads.core.domain.banner.InitializeBannersRotationService
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.eldatec.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.onetimead.InitializeOneTimeAd
import com.eldatec.libs.ads.core.domain.onetimead.OneTimeAdPolicy
import com.eldatec.libs.ads.core.domain.onetimead.OneTimeAdRepo
import com.eldatec.libs.ads.core.domain.onetimead.OneTimeAdRepoInSharedPreferences
import com.eldatec.libs.ads.core.domain.onetimead.OneTimeAdRepoWithCache
import com.eldatec.libs.ads.core.domain.onetimead.OneTimeAdService
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.eldatec.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.eldatec.libs.ads.core.domain.waterfalls.RecacheService
import com.eldatec.libs.ads.core.infrastructure.AndroidInternetConnectionService
import com.eldatec.libs.ads.core.infrastructure.DefaultUUIDGenerator
import com.eldatec.libs.ads.core.infrastructure.auction.AndroidDeviceInfoService
import com.eldatec.libs.ads.core.infrastructure.auction.ExchangeClientConfig
import com.eldatec.libs.ads.core.infrastructure.auction.GRPCExchangeService
import com.eldatec.libs.ads.core.infrastructure.context.DeliveryContext
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.eldatec.libs.ads.core.infrastructure.policies.AdsDisabledPolicy
import com.eldatec.libs.ads.core.infrastructure.providers.ProviderFactory

/**
 * The policies list is taken by reference and gains the ads-disabled policy when
 * policyComplianceService is first built, so the caller's list is changed.
 */
class DependencyInjectionWiring(
    private val adsConfig: AdsConfig,
    private val sessionService: SessionService,
    private var initializeConfigurationReloader: InitializeConfigurationReloader,
    private val policies: MutableList<AdPolicy>,
    analytics: List<Analytics>,
    private val sharedPreferences: SharedPreferences,
    private val adsConfigSource: AdsConfigSource,
    private val gdprManager: GDPRManager,
    private val eventBus: EventBus,
    private val timer : Timer,
) {

    /**
     * Assigned in init rather than at declaration so it can be started in a fixed order with the
     * other services.
     */
    private val analyticsLogger: AnalyticsLogger

    /**
     * Only initializeProviders reads this, so it is not built until the initializer is first used.
     */
    private val realTimeBiddingLogger by lazy {
        RealTimeBiddingLogger(eventBus)
    }

    /**
     * Public, and the same instance is passed to Waterfalls.start and InitializeAuctions, so both
     * see one cache-waterfall definition.
     */
    val doCacheWaterfallDefinition by lazy {
        DoCacheWaterfallDefinition(eventBus, timer)
    }

    /**
     * First forced inside init when the analytics logger is built, so DeliveryContext.context must
     * be set before construction.
     */
    private val deviceInfoService: DeviceInfoService by lazy {
        AndroidDeviceInfoService(DeliveryContext.context)
    }
    /**
     * Only needed by the fullscreen display services, so it is not built until one is requested.
     */
    private val connectionService: InternetConnectionService by lazy {
        AndroidInternetConnectionService(DeliveryContext.applicationContext)
    }

    /**
     * The default merge service for getDisplayAdService; it uses the full policy set, including
     * the ads-disabled policy.
     */
    private val mergeWaterfallService by lazy {
        MergeWaterfallService(Waterfalls, policyComplianceService, adsConfig)
    }

    /**
     * A single instance shared by Waterfalls.start and every DisplayFullscreenAd.
     */
    private val cacheRoutineStatusRepository by lazy {
        CacheRoutineStatusRepository()
    }

    private val uuidGenerator: UUIDGenerator by lazy {
        DefaultUUIDGenerator()
    }

    private val adsDisabledPolicy by lazy {
        AdsDisabledPolicy(sessionService, timer)
    }

    /**
     * The shared-preferences store is wrapped in a cache. The one-time-ad policy and service share
     * this single repo.
     */
    private val oneTimeAdRepo : OneTimeAdRepo by lazy {
        OneTimeAdRepoWithCache(OneTimeAdRepoInSharedPreferences(sharedPreferences))
    }

    private val oneTimeAdPolicy by lazy {
        OneTimeAdPolicy(oneTimeAdRepo)
    }

    /**
     * Its compliance service checks only the one-time-ad policy, not the general list; it backs
     * the display services built for OneTimeAdService.
     */
    private val mergeWaterfallServiceWithOneTimeAd by lazy {
        MergeWaterfallService(Waterfalls, PolicyComplianceService(listOf(oneTimeAdPolicy)), adsConfig)
    }

    /**
     * Forced during init by the Waterfalls.start call. Because it is lazy, the ads-disabled policy
     * is appended to the list exactly once.
     */
    private val policyComplianceService by lazy {
        policies.add(adsDisabledPolicy)
        PolicyComplianceService(policies)
    }

    /**
     * Assigned in init before any consumer reads it; initializeAuctions and the display services
     * use this same client.
     */
    val exchangeService: ExchangeService

    private val recacheService : RecacheService

    /**
     * Reads provider lists and the GDPR manager from ProviderFactory and DeliveryContext, not the
     * constructor's gdprManager.
     */
    private val initializeProviders by lazy {
        InitializeProviders(ProviderFactory.providers, DeliveryContext.context, DeliveryContext.gdprManager, adsConfig, realTimeBiddingLogger)
    }

    private val exchangeEventsListener: ExchangeEventsListener

    /**
     * Set at the end of init. initializeBannersRotationService captures whatever value it holds
     * when the initializer is first read.
     */
    var bannerRotationService: BannerRotationService

    /**
     * Builds its own interstitial and rewarded display services through getDisplayAdService,
     * passing the one-time-ad merge service instead of the default.
     */
    private val oneTimeAdService by lazy {
        OneTimeAdService(
            adsConfig,
            oneTimeAdRepo,
            eventBus.asObservable(),
            getDisplayAdService(AdType.INTERSTITIAL, mergeWaterfallServiceWithOneTimeAd),
            getDisplayAdService(AdType.REWARDED_VIDEO, mergeWaterfallServiceWithOneTimeAd)
        )
    }

    private val initializeOneTimeAd by lazy {
        InitializeOneTimeAd(oneTimeAdService)
    }

    private val initializeWaterfalls by lazy {
        InitializeWaterfalls(Waterfalls.waterfalls)
    }

    /**
     * Forced only via the initializer, after init has assigned exchangeService, so the lazy never
     * sees it unset.
     */
    private val initializeAuctions by lazy {
        InitializeAuctions(
            deviceInfoService,
            exchangeService,
            adsConfig,
            ProviderFactory.realTimeBiddingProviders,
            timer,
            doCacheWaterfallDefinition,
            sessionService,
            DeliveryContext.gdprManager,
            uuidGenerator,
            eventBus
        )
    }

    private val initializeBannersRotationService by lazy {
        InitializeBannersRotationService(bannerRotationService)
    }

    /**
     * Forwards bus events to the listeners registered in DeliveryContext.
     */
    private val initializeEventListeners by lazy {
        InitializeEventListeners(
            eventBus.asObservable(),
            DeliveryContext.videoAdListener,
            DeliveryContext.interstitialListener,
            DeliveryContext.bannerListener
        )
    }

    init {
        analyticsLogger = AnalyticsLogger(
            DeliveryContext.analytics,
            eventBus.asObservable(),
            deviceInfoService,
            adsConfig,
            sessionService,
            adsConfigSource
        )
        // The error handler is created before any service in this block is started.
        createGlobalErrorHandler()
        analyticsLogger.start()
        WildlifeLogging.start(analytics, sessionService, adsConfig, timer)
        // Must precede the Waterfalls.start call and the listener and banner setup below, all of
        // which read exchangeService.
        exchangeService = createExchangeService(adsConfig)

        Waterfalls.start(
            adsConfig,
            doCacheWaterfallDefinition,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )

        // Created after Waterfalls.start so it works on the started Waterfalls object.
        recacheService = RecacheService(eventBus.asObservable(), Waterfalls)
        recacheService.start()

        exchangeEventsListener = createExchangeEventsListener()
        // start() returns something that must be subscribed to; it is subscribed here with no
        // handlers so the listener begins reacting to bus events.
        exchangeEventsListener.start().subscribe()
        bannerRotationService = createBannerRotationService()


    }


    /**
     * The cast throws ClassCastException if the bus does not also implement DomainEventNotifier.
     */
    val domainEventNotifier: DomainEventNotifier get() = eventBus as DomainEventNotifier

    private fun createGlobalErrorHandler() {
        /** The handler is only constructed; no reference to it is stored */
        GlobalErrorHandler(eventBus as DomainEventNotifier)
    }

    /**
     * Each call builds a new DisplayFullscreenAd. The service argument selects which merge service
     * it uses, while policyComplianceService is always the shared full set.
     */
    fun getDisplayAdService(
        adType: AdType,
        service: MergeWaterfallService = mergeWaterfallService
    ): DisplayFullscreenAd {
        return when (adType) {
            AdType.REWARDED_VIDEO -> showVideoAd(service)
            AdType.INTERSTITIAL -> showInterstitialAd(service)
            else -> error("implement this")
        }
    }

    /**
     * Each read makes a new Start, but its parts are the lazy singletons above, so repeated reads
     * share the same initializers.
     */
    val initializer: Start
        get() {
            return Start(initializeWaterfalls, initializeAuctions, initializeProviders, initializeConfigurationReloader, initializeOneTimeAd, initializeEventListeners, initializeBannersRotationService)
        }

    private fun createExchangeEventsListener(): ExchangeEventsListener {
        return ExchangeEventsListener(
            eventBus.asObservable(),
            deviceInfoService,
            sessionService,
            exchangeService,
            adsConfig,
            timer,
            gdprManager
        )
    }

    /**
     * Turns the configured host string into an ExchangeClientConfig for the gRPC client.
     */
    private fun createExchangeService(adsConfig: AdsConfig): ExchangeService {
        val host = parseExchangeHost(adsConfig.realTimeBiddingConfiguration.exchangeHost)

        val config = ExchangeClientConfig(host.first, host.second)
        return GRPCExchangeService(config)
    }

    /**
     * Splits on ':'. For example, "bid.host:8443" gives ("bid.host", 8443). A value with no colon,
     * including an empty string, falls back to the built-in host on port 443. Extra parts such as
     * "a:1:2" are ignored after the second. A non-numeric port makes toInt throw
     * NumberFormatException.
     */
    private fun parseExchangeHost(exchangeHost: String): Pair<String, Int> {
        val hostParts = exchangeHost.split(":")
        return if (hostParts.size < 2)
            "exchange.adserver.example" to 443
        else
            hostParts[0] to hostParts[1].toInt()
    }

    /**
     * The banner waterfall is used both by DisplayBannerAd and by the rotation service, so both
     * act on the same Waterfalls.bannersWaterfall.
     */
    private fun createBannerRotationService(): BannerRotationService = BannerRotationService(
        adsConfig,
        DisplayBannerAd(
            Waterfalls.bannersWaterfall,
            eventBus,
            timer,
            exchangeService,
            adsConfig,
            sessionService,
            deviceInfoService,
            policyComplianceService,
            gdprManager
        ),
        policyComplianceService,
        eventBus,
        Waterfalls.bannersWaterfall,
        uuidGenerator,
        timer,
        eventBus.asObservable()
    )

    /**
     * Wraps the interstitial waterfall with its auction and also passes the auction separately.
     */
    private fun showInterstitialAd(service: MergeWaterfallService) = DisplayFullscreenAd(
        EnhancedWaterfallWithAuction(Waterfalls.interstitialWaterfall, Waterfalls.interstitialAuction),
        Waterfalls.interstitialAuction,
        eventBus,
        uuidGenerator,
        timer,
        exchangeService,
        adsConfig,
        connectionService,
        sessionService,
        deviceInfoService,
        policyComplianceService,
        service,
        cacheRoutineStatusRepository,
        gdprManager
    )

    /**
     * The same wiring as showInterstitialAd, but using the rewarded waterfall and rewarded-video
     * auction.
     */
    private fun showVideoAd(service: MergeWaterfallService) = DisplayFullscreenAd(
        EnhancedWaterfallWithAuction(Waterfalls.rewardedWaterfall, Waterfalls.rewardedVideoAuction),
        Waterfalls.rewardedVideoAuction,
        eventBus,
        uuidGenerator,
        timer,
        exchangeService,
        adsConfig,
        connectionService,
        sessionService,
        deviceInfoService,
        policyComplianceService,
        service,
        cacheRoutineStatusRepository,
        gdprManager
    )


}
