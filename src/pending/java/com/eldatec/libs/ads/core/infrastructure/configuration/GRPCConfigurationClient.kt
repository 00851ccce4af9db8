/*
 * Fetches the ads configuration over gRPC and maps the generated reply messages into the domain
 * AdsConfig tree. GRPCConfigurationClient builds one channel when it is constructed. Each
 * subscription to getAdsConfiguration takes a request from the request builder, makes a blocking
 * call with a fresh 15-second deadline and hands the reply to parseGetAdsConfigurationReply. That
 * method fans out into the top-level extension functions below, each converting one message type;
 * most of them share toAdStatus, and optional wrapper fields are read through their has checks,
 * falling back to null or a fixed default.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import com.qualevio.v1.AdsConfigurationGetReply
import com.qualevio.v1.AdsConfigurationServiceGrpc
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.grpc.Deadline
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import com.qualevio.v1.MediaType
import com.qualevio.v1.ProviderID
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.eldatec.libs.ads.core.domain.configuration.AdColonyConfig
import com.eldatec.libs.ads.core.domain.configuration.AdMobConfig
import com.eldatec.libs.ads.core.domain.configuration.AdPlacement
import com.eldatec.libs.ads.core.domain.configuration.AdSpotConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsProvidersConfigs
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.AmazonConfig
import com.eldatec.libs.ads.core.domain.configuration.AmazonSlotsConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinMediationConfig
import com.eldatec.libs.ads.core.domain.configuration.BannersConfig
import com.eldatec.libs.ads.core.domain.configuration.ChartboostConfig
import com.eldatec.libs.ads.core.domain.configuration.CrosspromoConfiguration
import com.eldatec.libs.ads.core.domain.configuration.FacebookConfig
import com.eldatec.libs.ads.core.domain.configuration.FyberConfig
import com.eldatec.libs.ads.core.domain.configuration.InMobiConfig
import com.eldatec.libs.ads.core.domain.configuration.InterstitialsConfig
import com.eldatec.libs.ads.core.domain.configuration.IronSourceConfig
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.eldatec.libs.ads.core.domain.configuration.LoggingConfiguration
import com.eldatec.libs.ads.core.domain.configuration.MediaTypes
import com.eldatec.libs.ads.core.domain.configuration.MintegralConfig
import com.eldatec.libs.ads.core.domain.configuration.MoPubConfig
import com.eldatec.libs.ads.core.domain.configuration.MoPubMediationConfig
import com.eldatec.libs.ads.core.domain.configuration.Mopub
import com.eldatec.libs.ads.core.domain.configuration.MyTargetConfig
import com.eldatec.libs.ads.core.domain.configuration.OpeningOneTimeAd
import com.eldatec.libs.ads.core.domain.configuration.RealTimeBiddingConfiguration
import com.eldatec.libs.ads.core.domain.configuration.RenderConfiguration
import com.eldatec.libs.ads.core.domain.configuration.RewardedVideosConfig
import com.eldatec.libs.ads.core.domain.configuration.RtbAdProvider
import com.eldatec.libs.ads.core.domain.configuration.SmaatoConfig
import com.eldatec.libs.ads.core.domain.configuration.TapjoyConfig
import com.eldatec.libs.ads.core.domain.configuration.TikTokConfig
import com.eldatec.libs.ads.core.domain.configuration.UnitId
import com.eldatec.libs.ads.core.domain.configuration.UnityAdsConfig
import com.eldatec.libs.ads.core.domain.configuration.VungleConfig
import com.eldatec.libs.ads.core.domain.configuration.WaterfallConfiguration
import com.eldatec.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.eldatec.libs.ads.core.domain.configuration.WaterfallsConfiguration

/**
 * Turns each configuration request into a parsed success response, using one channel to config.url
 * and config.port for every call.
 */
class GRPCConfigurationClient(
    val config: ConfigurationClientConfig,
    private val requestBuilder: AdsConfigurationRequestBuilder
) {
    private var log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.NETWORK)

    /**
     * Built once when the client is created and reused by every stub; no code in this class shuts
     * it down, so it lives as long as this object.
     */
    private var managedChannel: ManagedChannel = ManagedChannelBuilder
        .forAddress(config.url, config.port)
        .build()

    /**
     * Evaluated on every call, so each request gets a deadline 15 seconds from the moment its stub
     * is configured, not from client construction.
     */
    private fun getTimeout(): Deadline = Deadline.after(15, TimeUnit.SECONDS)

    /**
     * Nothing runs until the Single is subscribed. An exception from the request builder, from the
     * blocking call (including an expired deadline) or from parsing reaches the subscriber as an
     * error, because RxJava map turns thrown exceptions into onError. The blocking stub occupies
     * whichever thread the Single executes on, so the caller's scheduler decides where the network
     * wait happens.
     */
    fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        return requestBuilder
            .getAdsConfigurationRequest()
            .map { request ->
                log.info("calling cads", mapOf("type" to LogType.CADS))
                // The full request is logged only at debug level, while the info line above marks
                // every attempt.
                log.debug(
                    "cads request",
                    mapOf(
                        "type" to LogType.CADS,
                        "request" to request
                    )
                )

                // A new stub per call is cheap because it reuses managedChannel; withDeadline
                // makes the call fail with DEADLINE_EXCEEDED when no reply arrives within 15
                // seconds.
                AdsConfigurationServiceGrpc.newBlockingStub(managedChannel)
                    .withDeadline(getTimeout())
                    .getAdsConfiguration(request)
            }
            .map {
                // Every reply that gets this far becomes a success response; failures in this
                // chain never become a non-success GetAdsConfigurationResponse and surface only as
                // Single errors.
                GetAdsConfigurationResponseSuccess(parseGetAdsConfigurationReply(it))
            }
    }

    /**
     * Arguments are positional and must follow the AdsConfig constructor order. The platform is
     * fixed to Android whatever the reply says, and each nested message goes through its matching
     * converter below.
     */
    private fun parseGetAdsConfigurationReply(
        response: AdsConfigurationGetReply
    ): AdsConfig {
        return AdsConfig(
            response.adsEnabled,
            response.testModeStatus.toAdStatus(),
            response.publisherId,
            response.applicationId,
            response.sdkProvider,
            Platform.ANDROID,
            response.mediaTypes.toMediaType(),
            response.providersList.toProvidersConfiguration(),
            response.waterfalls.toWaterfallsConfiguration(),
            response.realTimeBidding.toRealTimeBiddingConfiguration(),
            response.crosspromo.toCrossPromoConfiguration(),
            response.sdkLoggingConfiguration.toLoggingConfiguration()
        )
    }
}

/**
 * Converts the cross-promotion block by reusing the same status and waterfall converters as the
 * main configuration, plus the opening-ad converter.
 */
internal fun com.qualevio.v1.Crosspromo.toCrossPromoConfiguration(): CrosspromoConfiguration {
    val crosspromoStatus = this.status.toAdStatus()
    val openingOneTimeAdConfiguration = this.openingOneTimeAd.toOpeninOneTimeAd()
    val waterfallsConfiguration = this.waterfalls.toWaterfallsConfiguration()
    return CrosspromoConfiguration(
        status = crosspromoStatus,
        openingOneTimeAd = openingOneTimeAdConfiguration,
        waterfalls = waterfallsConfiguration,
    )
}

/**
 * Each optional wrapper becomes null when absent, so callers can tell a field that was not sent
 * from a zero or empty value; for example, a reply without timeoutInMilliseconds yields null, not
 * 0.
 */
internal fun com.qualevio.v1.OpeningOneTimeAD.toOpeninOneTimeAd(): OpeningOneTimeAd {
    val status = status.toAdStatus()
    val currentCampaign = if (hasCurrentCampaign()) currentCampaign.value else null
    val mediaType = if (hasMediaType()) mediaType.value else null
    val timeoutInMilliseconds = if (hasTimeoutInMilliseconds()) timeoutInMilliseconds.value else null
    return OpeningOneTimeAd(status, currentCampaign, mediaType, timeoutInMilliseconds)
}

/**
 * Each of the three ad formats has its own waterfall; an unset sub-message still converts, to a
 * null tracking id and an empty entry list, because protobuf returns a default instance for unset
 * messages.
 */
internal fun com.qualevio.v1.Waterfalls.toWaterfallsConfiguration(): WaterfallsConfiguration {
    return WaterfallsConfiguration(
        banner = banner.toWaterfallConfiguration(),
        interstitial = interstitial.toWaterfallConfiguration(),
        rewardedVideo = rewardedVideo.toWaterfallConfiguration()
    )
}

/**
 * The tracking id is null only when the wrapper is absent; a present but empty wrapper gives an
 * empty string.
 */
internal fun com.qualevio.v1.Waterfall.toWaterfallConfiguration(): WaterfallConfiguration {
    val trackingId = if (hasTrackingId()) trackingId.value else null
    val entries = entriesList.toWaterfallConfigurationEntry()
    return WaterfallConfiguration(
        trackingId = trackingId,
        entries = entries
    )
}

/**
 * Keeps the order and count of the reply entries; an entry without a placement id gets null for
 * it.
 */
internal fun List<com.qualevio.v1.Entry>.toWaterfallConfigurationEntry():List<WaterfallConfigurationEntry> {
    return this.map { entry ->
        WaterfallConfigurationEntry(entry.id, if (entry.hasPlacementId()) entry.placementId.value else null)
    }
}

/**
 * Unit ids are read without has checks, so a missing id becomes the wrapper's default empty string
 * rather than null.
 */
internal fun com.qualevio.v1.Render.toRenderConfiguration(): RenderConfiguration {
    return RenderConfiguration(
        mode = mode,
        mopub = Mopub(
            unitIds = UnitId(
                rewardedVideo = this.mopub.unitId.rewardedVideo.value,
                interstitial = this.mopub.unitId.interstitial.value,
                banner = this.mopub.unitId.banner.value
            )
        )
    )
}

/**
 * Fills in defaults where the reply leaves fields out. An empty exchange host becomes the fixed
 * host below, and a missing expiration becomes 1,800,000 ms, which is 30 minutes. tls has no
 * presence check, so an unset wrapper reads as false.
 */
internal fun com.qualevio.v1.RealTimeBidding.toRealTimeBiddingConfiguration():RealTimeBiddingConfiguration {
    val status = this.status.toAdStatus()
    // Checks emptiness rather than presence because exchangeHost is read as a plain string, where
    // unset and empty look the same.
    val exchangeHost = if (exchangeHost.isNotEmpty()) exchangeHost else {
        "exchange.gamemaker.example:443"
    }
    val auctionExpirationMillis = if (this.hasAuctionExpirationInMilliseconds()) this.auctionExpirationInMilliseconds.value else 1_800_000
    val tls = this.tls.value
    val render = this.render.toRenderConfiguration()
    val providers = this.providersList.toRtbProviders()
    return RealTimeBiddingConfiguration(
        status = status,
        exchangeHost = exchangeHost,
        auctionExpirationInMilliseconds = auctionExpirationMillis,
        tls = tls,
        render = render,
        providers = providers
    )
}

/**
 * Only the three known media types map to an AdType; any other value, including an unrecognized
 * enum number, yields null.
 */
internal fun com.qualevio.v1.MediaType.toAdType(): AdType? {
    val mediaType: AdType? = when (this) {
        MediaType.banner -> AdType.BANNER
        MediaType.interstitial -> AdType.INTERSTITIAL
        MediaType.rewarded_video -> AdType.REWARDED_VIDEO
        else -> null
    }
    return mediaType
}

/**
 * The !! below cannot throw, because the filter has already kept only the placements whose
 * toAdType is non-null. toAdType is evaluated twice for each kept placement.
 */
internal fun List<com.qualevio.v1.Placement>.toAdPlacements(): List<AdPlacement> {
    // Placements whose media type has no AdType are dropped
    return this.filter { it.mediaType.toAdType() != null }.map { placement ->
        AdPlacement(
            id = placement.id,
            mediaType = placement.mediaType.toAdType()!!,
        )
    }
}

/**
 * Produces one RtbAdProvider per reply provider, in order; each placement list passes through
 * toAdPlacements, so it may come back shorter or empty.
 */
internal fun List<com.qualevio.v1.RTBProvider>.toRtbProviders(): List<RtbAdProvider> {
    return this.map { rtbProvider ->
        RtbAdProvider(
            id = rtbProvider.id,
            providerApplicationId = rtbProvider.providerApplicationId,
            placements = rtbProvider.placementsList.toAdPlacements(),
        )
    }
}

/**
 * Any value other than fill, no_fill or timeout, such as an unrecognized number, becomes INVALID;
 * INVALID is also what a provider without a test mode gets.
 */
internal fun com.qualevio.v1.ProviderTestMode.toTestMode(): AdsProviderTestMode {
    val result = when(this) {
        com.qualevio.v1.ProviderTestMode.fill -> AdsProviderTestMode.FILL
        com.qualevio.v1.ProviderTestMode.no_fill -> AdsProviderTestMode.NO_FILL
        com.qualevio.v1.ProviderTestMode.timeout -> AdsProviderTestMode.TIMEOUT
        else -> AdsProviderTestMode.INVALID
    }
    return result
}

/**
 * Slot ids are read without presence checks, so absent slots become empty strings.
 */
internal fun com.qualevio.v1.AmazonSlots.toAmazonSlots(): AmazonSlotsConfig {
    return AmazonSlotsConfig(
        interstitial = this.interstitial.value,
        rewardedVideo = this.rewardedVideo.value
    )
}

/**
 * Fills one AdsProvidersConfigs by side effect. map is used only to visit each provider; its Unit
 * results are discarded, and run returns config. Each known id writes its own field, so a repeated
 * id overwrites the earlier entry and the last one wins. Providers absent from the reply leave
 * their field as AdsProvidersConfigs() set it, and an empty list returns that object untouched.
 * Unknown ids are logged as warnings and otherwise ignored.
 */
internal fun List<com.qualevio.v1.Provider>.toProvidersConfiguration(): AdsProvidersConfigs {
    val config = AdsProvidersConfigs()
    val log = WildlifeLogging(this, LoggingPackage.NETWORK)
    return this.map { provider ->
        val providerTestMode = if (provider.optionalProviderTestModeCase == com.qualevio.v1.Provider.OptionalProviderTestModeCase.PROVIDER_TEST_MODE) {
            provider.providerTestMode.toTestMode()
        } else {
            AdsProviderTestMode.INVALID
        }
        // Each branch reads only the sub-message that matches the id. Wrapper fields are read
        // through .value without presence checks, so an absent value becomes its default, such as
        // an empty string.
        when(provider.id) {
            ProviderID.applovin_mediation -> {
                config.appLovinMediationConfig = AppLovinMediationConfig(
                    appsProvider = AdsProvider.APPLOVIN_MEDIATION,
                    testMode = providerTestMode,
                    key = provider.applovinMediation.key.value
                )
            }
            ProviderID.mopub_mediation -> {
                config.mopubMediationConfig = MoPubMediationConfig(
                    appsProvider = AdsProvider.MOPUB_MEDIATION,
                    testMode = providerTestMode,
                    adUnit = provider.mopubMediation.adUnit.value
                )
            }
            // This provider carries only a test mode; no ids are read from the reply.
            ProviderID.admob -> {
                config.adMobConfig = AdMobConfig(
                    appsProvider = AdsProvider.ADMOB,
                    testMode = providerTestMode
                )
            }
            ProviderID.adspot -> {
                config.adSpotConfig = AdSpotConfig(
                    appsProvider = AdsProvider.ADSPOT,
                    testMode = providerTestMode,
                    appId = provider.adspot.appId.value,
                    interstitialPlacementId = provider.adspot.interstitialPlacementId.value,
                    rewardedVideoPlacementId = provider.adspot.rewardedVideoPlacementId.value
                )
            }
            // The slots go through toAmazonSlots, so missing slot ids become empty strings there.
            ProviderID.amazon -> {
                config.amazonConfig = AmazonConfig(
                    appsProvider = AdsProvider.AMAZON,
                    testMode = providerTestMode,
                    appId = provider.amazon.appId.value,
                    slots = provider.amazon.slots.toAmazonSlots()
                )
            }
            ProviderID.unityads -> {
                config.unityAds = UnityAdsConfig(
                    appsProvider = AdsProvider.UNITYADS,
                    testMode = providerTestMode,
                    appId = provider.unityads.appId.value
                )
            }
            ProviderID.vungle -> {
                config.vungleConfig = VungleConfig(
                    appsProvider = AdsProvider.VUNGLE,
                    testMode = providerTestMode,
                    appId = provider.vungle.appId.value
                )
            }
            // zoneId takes the whole repeated list, while the interstitial and rewarded video zone
            // ids are single wrapped values read separately.
            ProviderID.adcolony -> {
                config.adColonyConfig = AdColonyConfig(
                    appsProvider = AdsProvider.ADCOLONY,
                    testMode = providerTestMode,
                    appId = provider.adcolony.appId.value,
                    zoneId = provider.adcolony.zoneIdsList,
                    interstitialZoneId = provider.adcolony.interstitialZoneId.value,
                    rewardedVideoZoneId = provider.adcolony.rewardedVideoZoneId.value
                )
            }
            ProviderID.smaato -> {
                config.smaatoConfig = SmaatoConfig(
                    appsProvider = AdsProvider.SMAATO,
                    testMode = providerTestMode,
                    publisherId = provider.smaato.publisherId.value
                )
            }
            // Like the branch for the ADMOB id, this one reads no provider-specific fields.
            ProviderID.mytarget -> {
                config.myTargetConfig = MyTargetConfig(
                    appsProvider = AdsProvider.MYTARGET,
                    testMode = providerTestMode
                )
            }
            ProviderID.fyber -> {
                config.fyberConfig = FyberConfig(
                    appsProvider = AdsProvider.FYBER,
                    testMode = providerTestMode,
                    appId =  provider.fyber.appId.value
                )
            }
            // Only the test mode is carried for this provider.
            ProviderID.facebook -> {
                config.facebookConfig = FacebookConfig(
                    appsProvider = AdsProvider.FACEBOOK,
                    testMode = providerTestMode
                )
            }
            ProviderID.tapjoy -> {
                config.tapjoyConfig = TapjoyConfig(
                    appsProvider = AdsProvider.TAPJOY,
                    testMode = providerTestMode,
                    appKey =  provider.tapjoy.appKey.value,
                    appId = provider.tapjoy.appId.value
                )
            }
            ProviderID.ironsource -> {
                config.ironSourceConfig = IronSourceConfig(
                    appsProvider = AdsProvider.IRONSOURCE,
                    testMode = providerTestMode,
                    appKey =  provider.ironsource.appKey.value,
                    segmentId = provider.ironsource.segmentId.value
                )
            }
            ProviderID.applovin -> {
                config.appLovinConfig = AppLovinConfig(
                    appsProvider = AdsProvider.APPLOVIN,
                    testMode = providerTestMode,
                    key =  provider.applovin.key.value
                )
            }
            ProviderID.chartboost -> {
                config.chartboostConfig = ChartboostConfig(
                    appsProvider = AdsProvider.CHARTBOOST,
                    testMode = providerTestMode,
                    appId =  provider.chartboost.appId.value,
                    signature = provider.chartboost.signature.value
                )
            }
            ProviderID.inmobi -> {
                config.inmobiConfig = InMobiConfig(
                    appsProvider = AdsProvider.INMOBI,
                    testMode = providerTestMode,
                    accountId =  provider.inmobi.accountId.value,
                    interstitialPlacementId =  provider.inmobi.interstitialPlacementId.value
                )
            }
            ProviderID.mintegral -> {
                config.mintegralConfig = MintegralConfig(
                    appsProvider = AdsProvider.MINTEGRAL,
                    testMode = providerTestMode,
                    appKey =  provider.mintegral.appKey.value,
                    appId =  provider.mintegral.appId.value
                )
            }
            ProviderID.mopub -> {
                config.mopubConfig = MoPubConfig(
                    appsProvider = AdsProvider.MOPUB,
                    testMode = providerTestMode,
                    adUnit =  provider.mopub.adUnit.value
                )
            }
            ProviderID.tiktok -> {
                config.tikTokConfig = TikTokConfig(
                    appsProvider = AdsProvider.TIKTOK,
                    testMode = providerTestMode,
                    appId =  provider.tiktok.appId.value,
                    appName = provider.tiktok.appName.value
                )
            }
            else -> log.warning(
                    "received unknown provider from cads",
                    mapOf(
                        "type" to LogType.CADS,
                        "provider" to provider
                    )
                )
            }
        }.run {
        config
    }
}

/**
 * Presence checks decide the timing defaults: a missing cache timeout becomes 60,000 ms and a
 * missing reload interval becomes 30,000 ms. A value sent explicitly as 0 is kept as 0.
 */
internal fun com.qualevio.v1.BannerConfig.toBannersConfig(): BannersConfig {
    val adStatus = this.status.toAdStatus()
    val adStatusForPayingUsers = this.statusForPayingUsers.toAdStatus()
    val adStatusForFirstSession = this.statusFirstSession.toAdStatus()
    val cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) {
        this.cacheTimeoutInMilliseconds.value
    } else {
        60_000
    }
    val timeBetweenReloadsInMilliseconds = if (this.hasTimeBetweenReloadsInMilliseconds()) {
        this.timeBetweenReloadsInMilliseconds.value
    } else {
        30_000
    }
    return BannersConfig(
        status = adStatus,
        statusForPayingUsers = adStatusForPayingUsers,
        statusForFirstSession = adStatusForFirstSession,
        cacheTimeoutInMilliseconds = cacheTimeoutInMilliseconds,
        timeBetweenReloadsInMilliseconds = timeBetweenReloadsInMilliseconds,
    )
}

/**
 * maxCacheRetries has no presence check, so an unset wrapper reads as 0; the cache timeout instead
 * falls back to 60,000 ms when absent.
 */
internal fun com.qualevio.v1.RewardedVideoConfig.toRewardedVideoConfig(): RewardedVideosConfig {
    val adStatus = this.status.toAdStatus()
    val adStatusForPayingUsers = this.statusForPayingUsers.toAdStatus()
    val adStatusForFirstSession = this.statusFirstSession.toAdStatus()
    val cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) this.cacheTimeoutInMilliseconds.value else 60_000
    val maxCacheRetries = this.maxCacheRetries.value
    return RewardedVideosConfig(
        status = adStatus,
        statusForPayingUsers = adStatusForPayingUsers,
        statusForFirstSession = adStatusForFirstSession,
        cacheTimeoutInMilliseconds = cacheTimeoutInMilliseconds,
        maxCacheRetries = maxCacheRetries
    )
}

/**
 * Defaults when a field is absent: the cache timeout is 60,000 ms, the minimum interval is 60,000
 * ms and at most 100 impressions are allowed per session. maxCacheRetries reads 0 when unset. The
 * reply field minIntervalInMilliseconds feeds the domain field minIntervalInMillis.
 */
internal fun com.qualevio.v1.InterstitialConfig.toInterstitialsConfig(): InterstitialsConfig {
    return InterstitialsConfig(
        status = this.status.toAdStatus(),
        statusForPayingUsers = this.statusForPayingUsers.toAdStatus(),
        statusForFirstSession = this.statusFirstSession.toAdStatus(),
        cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) this.cacheTimeoutInMilliseconds.value else 60_000,
        minIntervalInMillis = if (this.hasMinIntervalInMilliseconds()) this.minIntervalInMilliseconds.value else 60_000,
        maxImpressionsPerSession = if (this.hasMaxImpressionsPerSession()) this.maxImpressionsPerSession.value else 100,
        maxCacheRetries = this.maxCacheRetries.value
    )
}

/**
 * Builds all three format configs; each sub-message converts even when unset, falling back to the
 * defaults in its own converter.
 */
internal fun com.qualevio.v1.MediaTypes.toMediaType(): MediaTypes {
    return MediaTypes(
        rewardedVideo = this.rewardedVideo.toRewardedVideoConfig(),
        interstitial = this.interstitial.toInterstitialsConfig(),
        banner = this.banner.toBannersConfig()
    )
}

/**
 * Both fields pass through converters that default unrecognized values: the status to INACTIVE and
 * the level to NONE.
 */
internal fun com.qualevio.v1.SDKLoggingConfiguration.toLoggingConfiguration(): LoggingConfiguration {
    return LoggingConfiguration(
        status = this.status.toAdStatus(),
        logLevel = this.level.toLogLevel(),
    )
}

/**
 * Seven named levels map one to one; anything else, such as an unrecognized number, falls back to
 * NONE, the same result as the reply's none level.
 */
internal fun com.qualevio.v1.Level.toLogLevel(): LogLevel {
    val level = when(this) {
        com.qualevio.v1.Level.critical -> LogLevel.CRITICAL
        com.qualevio.v1.Level.debug -> LogLevel.DEBUG
        com.qualevio.v1.Level.error -> LogLevel.ERROR
        com.qualevio.v1.Level.info -> LogLevel.INFO
        com.qualevio.v1.Level.none -> LogLevel.NONE
        com.qualevio.v1.Level.trace -> LogLevel.TRACE
        com.qualevio.v1.Level.warning -> LogLevel.WARNING
        else -> LogLevel.NONE
    }
    return level
}

/**
 * Only active maps to ACTIVE; every other value, including an unrecognized number, gives INACTIVE,
 * so every converter that uses this one treats unknown statuses as off.
 */
internal fun com.qualevio.v1.Status.toAdStatus(): AdsStatus {
    val status = when(this) {
        com.qualevio.v1.Status.active -> AdsStatus.ACTIVE
        else -> AdsStatus.INACTIVE
    }
    return status
}

/**
 * Maps the domain user type to the reply-side enum. The when has no else branch, so adding a
 * UserType constant stops compilation until the new constant is mapped here.
 */
internal fun com.eldatec.libs.ads.core.domain.UserType.toCadsUserType(): com.qualevio.v1.UserType {
    return when(this) {
        UserType.PAYING_USER_USER_TYPE -> com.qualevio.v1.UserType.paying_user
        UserType.NON_PAYING_USER_USER_TYPE -> com.qualevio.v1.UserType.non_paying_user
        UserType.INVALID_USER_TYPE -> com.qualevio.v1.UserType.USER_TYPE_INVALID
    }
}
