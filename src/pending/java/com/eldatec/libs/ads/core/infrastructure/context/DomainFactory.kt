/*
 * Wires the ads core together by building the use-case objects (start, provider setup, auctions,
 * fullscreen and banner display) from dependencies found in DeliveryContext. Shared collaborators
 * are lazy singletons, created on first use and reused across the actions built here: the timer,
 * UUID generator, analytics logger, gRPC exchange service and app-config cache. The public
 * functions build a fresh action on each call, while those actions share the singletons.
 * DeliveryContext must be filled before any member is first touched, because the lazy blocks read
 * it at that moment.
 */
package com.eldatec.libs.ads.core.infrastructure.context

import com.eldatec.libs.ads.core.actions.DisplayBannerAd
import com.eldatec.libs.ads.core.actions.DisplayFullscreenAd
import com.eldatec.libs.ads.core.actions.InitializeProviders
import com.eldatec.libs.ads.core.actions.Start
import com.eldatec.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.eldatec.libs.ads.core.domain.InitializeAppConfig
import com.eldatec.libs.ads.core.domain.InitializeWaterfalls
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.Waterfalls
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsLogger
import com.eldatec.libs.ads.core.domain.auctions.AppConfigs
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.EnhancedWaterfallWithAuction
import com.eldatec.libs.ads.core.domain.auctions.InitializeAuctions
import com.eldatec.libs.ads.core.domain.banner.BannerRotationService
import com.eldatec.libs.ads.core.infrastructure.AndroidInternetConnectionService
import com.eldatec.libs.ads.core.infrastructure.AppConfigCache
import com.eldatec.libs.ads.core.infrastructure.DefaultTimer
import com.eldatec.libs.ads.core.infrastructure.DefaultUUIDGenerator
import com.eldatec.libs.ads.core.infrastructure.auction.AndroidDeviceInfoService
import com.eldatec.libs.ads.core.infrastructure.auction.ExchangeClientConfig
import com.eldatec.libs.ads.core.infrastructure.auction.GRPCExchangeService
import com.eldatec.libs.ads.core.infrastructure.providers.ProviderFactory

object DomainFactory {
    /**
     * Only the fullscreen display actions use this, so it is built on the first call to
     * showInterstitialAd or showVideoAd.
     */
    private val connectionService: InternetConnectionService by lazy {
        AndroidInternetConnectionService(DeliveryContext.applicationContext)
    }

    /**
     * One instance for the process, unlike start's other steps, which are rebuilt on each call.
     * First access also forces creation of the exchange service, cache, timer and
     * doCacheWaterfallDefinition.
     */
    val initializeAuctions: InitializeAuctions by lazy {
        InitializeAuctions(
            deviceInfoService(),
            exchangeService,
            appConfigCache,
            DeliveryContext.adsConfig,
            ProviderFactory.getRealTimeBiddingProviders(),
            timer,
            doCacheWaterfallDefinition
            
        )
    }

    /**
     * Shares the factory's single timer and UUID generator, so its timestamps and IDs come from
     * the same sources as the display actions.
     */
    val doCacheWaterfallDefinition: DoCacheWaterfallDefinition by lazy {
        DoCacheWaterfallDefinition(
            analyticsLogger = analyticsLogger,
            uuIdGenerator = uuidGenerator,
            timer = timer
        )
    }

    val analyticsLogger: AnalyticsLogger by lazy { AnalyticsLogger(DeliveryContext.analytics) }
    private val uuidGenerator: UUIDGenerator by lazy { DefaultUUIDGenerator() }
    private val timer: Timer by lazy { DefaultTimer() }
    /**
     * Parsed from the configured exchange host only once. A bad port throws here, which surfaces
     * on first use of exchangeService.
     */
    private val exchangeClientConfig: ExchangeClientConfig by lazy {
        val (host: String, port: Int) = parseExchangeHost(DeliveryContext.adsConfig.rtbConfig.exchangeHost)
        ExchangeClientConfig(host = host, port = port)
    }

    private val exchangeService: GRPCExchangeService by lazy { GRPCExchangeService(exchangeClientConfig) }
    /**
     * One cache instance is handed to InitializeAuctions, InitializeAppConfig, InitializeProviders
     * and every display action, so a config saved through one is read by the others. Reads fail
     * until something has saved into it.
     */
    private val appConfigCache: AppConfigs by lazy { AppConfigCache() }

    /**
     * Reads the listeners, context and GDPR manager from DeliveryContext at call time, so the next
     * call picks up later changes there.
     */
    fun initializeProviders(): InitializeProviders = InitializeProviders(
        providers = ProviderFactory.getProviders(),
        videoAdListener = DeliveryContext.videoAdListener,
        interstitialListener = DeliveryContext.interstitialListener,
        bannerListener = DeliveryContext.bannerListener,
        context = DeliveryContext.context,
        gdprManager = DeliveryContext.gdprManager,
        appConfigs = appConfigCache
    )

    /**
     * Pairs the interstitial waterfall with its auction and passes the fallback interstitial
     * waterfall separately. The auction getter is called twice, once for the wrapper and once
     * directly.
     */
    fun showInterstitialAd(): DisplayFullscreenAd = DisplayFullscreenAd(
        waterfalls = EnhancedWaterfallWithAuction(
            waterfall = Waterfalls.getInterstitialWaterfall(),
            auction = Waterfalls.getInterstitialAuction()
        ),
        alternativeWaterfall = Waterfalls.getFallbackInterstitialWaterfall(),
        auction = Waterfalls.getInterstitialAuction(),
        analyticsLogger = analyticsLogger,
        uuIdGenerator = uuidGenerator,
        timer = timer,
        exchangeService = exchangeService,
        adsConfig = DeliveryContext.adsConfig,
        appConfigs = appConfigCache,
        connectionService = connectionService,
        showListener = DeliveryContext.interstitialListener
    )

    /**
     * Same wiring as showInterstitialAd, but with the rewarded waterfalls, the rewarded auction
     * and the video listener.
     */
    fun showVideoAd(): DisplayFullscreenAd = DisplayFullscreenAd(
        waterfalls = EnhancedWaterfallWithAuction(
            waterfall = Waterfalls.getRewardedWaterfall(),
            auction = Waterfalls.getRewardedVideoAuction()
        ),
        alternativeWaterfall = Waterfalls.getFallbackRewardedWaterfall(),
        auction = Waterfalls.getRewardedVideoAuction(),
        analyticsLogger = analyticsLogger,
        uuIdGenerator = uuidGenerator,
        timer = timer,
        exchangeService = exchangeService,
        adsConfig = DeliveryContext.adsConfig,
        appConfigs = appConfigCache,
        connectionService = connectionService,
        showListener = DeliveryContext.videoAdListener
    )

    /**
     * bannersReloadWait is passed through unchanged, null included. Banners are built without a
     * fallback waterfall or connection service, unlike the fullscreen actions.
     */
    fun initializeBannerRotationService(bannersReloadWait: Float?): BannerRotationService =
        BannerRotationService(
            displayBannerAd = DisplayBannerAd(
                bannersWaterfall = Waterfalls.getBannersWaterfall(),
                analyticsLogger = analyticsLogger,
                uuIdGenerator = uuidGenerator,
                timer = timer,
                exchangeService = exchangeService,
                adsConfig = DeliveryContext.adsConfig,
                appConfigs = appConfigCache
            ),
            bannersReloadWait = bannersReloadWait
        )

    /**
     * Each call builds new waterfall, app-config and provider steps but reuses the single
     * initializeAuctions.
     */
    fun start(): Start = Start(
        initializeWaterfalls = initializeWaterfalls(),
        initializeAuctions = initializeAuctions,
        initializeAppConfig = initializeAppConfig(),
        initializeProviders = initializeProviders()
    )

    /**
     * Builds a new instance per call, but only the initializeAuctions lazy block calls it, so one
     * is made.
     */
    private fun deviceInfoService(): DeviceInfoService =
        AndroidDeviceInfoService(DeliveryContext.context)

    private fun initializeAppConfig(): InitializeAppConfig =
        InitializeAppConfig(exchangeService, appConfigCache, DeliveryContext.adsConfig)

    private fun initializeWaterfalls(): InitializeWaterfalls =
        InitializeWaterfalls(Waterfalls.cacheableWaterfalls())

    // Splits "host:port"; falls back to the default exchange when no port is given.
    private fun parseExchangeHost(exchangeHost: String): Pair<String, Int> {
        val exchangeHostSplit: List<String> =
            DeliveryContext.adsConfig.rtbConfig.exchangeHost.split(":")
        val host: String
        val port: String

        // Example: "rtb.host:8443" gives two parts and the pair ("rtb.host", 8443). "rtb.host"
        // alone gives one part and the default pair. Parts after the second colon are ignored.
        if (exchangeHostSplit.size >= 2) {
            host = exchangeHostSplit[0]
            port = exchangeHostSplit[1]
        } else {
            host = EXCHANGE_DEFAULT_URL
            port = EXCHANGE_DEFAULT_PORT
        }
        // toInt throws NumberFormatException for a non-numeric port, such as the empty part that
        // "host:" produces.
        return host to port.toInt()
    }
}

/**
 * Default exchange endpoint, used when the configured host has no port part.
 */
private const val EXCHANGE_DEFAULT_URL = "exchange.example"
private const val EXCHANGE_DEFAULT_PORT = "443"
