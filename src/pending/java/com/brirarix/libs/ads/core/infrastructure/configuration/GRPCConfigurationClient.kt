/*
 * Fetches the ads configuration over gRPC and converts the protobuf reply into the domain
 * AdsConfig. getAdsConfiguration takes its request from the request builder, makes a blocking call
 * on a channel opened once per client, and wraps the parsed result in a success response. The
 * top-level extension functions then convert each nested message. Optional wrapper fields are
 * checked for presence and become null or a fixed default when absent. Enums fall back to an
 * inactive, invalid or none value for anything they do not list. Providers are sorted into typed
 * slots by their id.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.qualevio.v1.AdsConfigurationGetReply
import com.qualevio.v1.AdsConfigurationServiceGrpc
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.grpc.Deadline
import io.grpc.ManagedChannelBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import com.eldatec.libs.ads.core.infrastructure.configuration.ConfigurationClientConfig
import com.qualevio.v1.Level
import com.qualevio.v1.MediaType
import com.qualevio.v1.Placement
import com.qualevio.v1.Provider
import com.qualevio.v1.ProviderID
import com.qualevio.v1.ProviderTestMode
import com.qualevio.v1.RTBProvider
import com.qualevio.v1.Status
import com.qualevio.v1.UserType
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdColonyConfig
import com.brirarix.libs.ads.core.domain.configuration.AdMobConfig
import com.brirarix.libs.ads.core.domain.configuration.AdPlacement
import com.eldatec.libs.ads.core.domain.configuration.AdSpotConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.brirarix.libs.ads.core.domain.configuration.AdsProvidersConfigs
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.AmazonConfig
import com.eldatec.libs.ads.core.domain.configuration.AmazonSlotsConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinMediationConfig
import com.brirarix.libs.ads.core.domain.configuration.BannersConfig
import com.brirarix.libs.ads.core.domain.configuration.ChartboostConfig
import com.brirarix.libs.ads.core.domain.configuration.CrosspromoConfiguration
import com.brirarix.libs.ads.core.domain.configuration.FacebookConfig
import com.brirarix.libs.ads.core.domain.configuration.FyberConfig
import com.brirarix.libs.ads.core.domain.configuration.InMobiConfig
import com.brirarix.libs.ads.core.domain.configuration.InterstitialsConfig
import com.brirarix.libs.ads.core.domain.configuration.IronSourceConfig
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.brirarix.libs.ads.core.domain.configuration.LoggingConfiguration
import com.brirarix.libs.ads.core.domain.configuration.MediaTypes
import com.brirarix.libs.ads.core.domain.configuration.MintegralConfig
import com.brirarix.libs.ads.core.domain.configuration.MoPubConfig
import com.brirarix.libs.ads.core.domain.configuration.Mopub
import com.brirarix.libs.ads.core.domain.configuration.MyTargetConfig
import com.brirarix.libs.ads.core.domain.configuration.OpeningOneTimeAd
import com.brirarix.libs.ads.core.domain.configuration.RealTimeBiddingConfiguration
import com.brirarix.libs.ads.core.domain.configuration.RenderConfiguration
import com.brirarix.libs.ads.core.domain.configuration.RewardedVideosConfig
import com.brirarix.libs.ads.core.domain.configuration.RtbAdProvider
import com.eldatec.libs.ads.core.domain.configuration.SmaatoConfig
import com.eldatec.libs.ads.core.domain.configuration.TapjoyConfig
import com.eldatec.libs.ads.core.domain.configuration.TikTokConfig
import com.eldatec.libs.ads.core.domain.configuration.UnitId
import com.eldatec.libs.ads.core.domain.configuration.UnityAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.VungleConfig
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfiguration
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.brirarix.libs.ads.core.domain.configuration.WaterfallsConfiguration

/**
 * requestBuilder supplies the request as a Single, so building the request can itself be deferred
 * or fail before any network call is made.
 */
class GRPCConfigurationClient(
        val config: ConfigurationClientConfig,
        private val requestBuilder: AdsConfigurationRequestBuilder) {

    private var log: Logger = Logger(this, LoggingPackage.NETWORK)
    /**
     * The channel is opened when the client is constructed, from config.url and config.port, and
     * every request reuses it; each request only creates a fresh stub on top of it.
     */
    private var managedChannel = ManagedChannelBuilder
            .forAddress(config.url, config.port)
            .build()

    /**
     * A new Deadline is built for each call because a deadline counts down from the moment it is
     * created; one built once and reused would already have run out for later calls. A call that
     * runs past 15 seconds fails with a gRPC DEADLINE_EXCEEDED status.
     */
    @Suppress("MagicNumber")
    private fun getTimeout(): Deadline {
        return Deadline.after(15L, TimeUnit.SECONDS)
    }

    fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        // Nothing runs until the Single is subscribed, and the blocking call then occupies
        // whichever thread subscribed, so the caller must choose the scheduler. A gRPC failure
        // thrown by the blocking stub surfaces as this Single's error, not as a fail response.
        return requestBuilder.getAdsConfigurationRequest()
                .map {
                    log.info("calling cads", mapOf("type" to LogType.CADS))
                    log.debug("cads request", mapOf("type" to LogType.CADS, "request" to it))
                    AdsConfigurationServiceGrpc.newBlockingStub(managedChannel)
                            .withDeadline(getTimeout())
                            .getAdsConfiguration(it)
                }
                .map<GetAdsConfigurationResponse> {
                    // The explicit type argument on map widens the emitted type from the success
                    // class to its base type, so the chain matches the declared return type.
                    GetAdsConfigurationResponseSuccess(parseGetAdsConfigurationReply(it))
                }
    }

    /**
     * Platform is always ANDROID, whatever the reply holds. Every other value is taken from the
     * reply, with nested messages converted by the functions below. The arguments are positional,
     * so their order must follow AdsConfig's constructor.
     */
    private fun parseGetAdsConfigurationReply(response: AdsConfigurationGetReply) = AdsConfig(
            response.adsEnabled,
            toAdStatus(response.testModeStatus),
            response.publisherId,
            response.applicationId,
            response.sdkProvider,
            Platform.ANDROID,
            toMediaType(response.mediaTypes),
            toProvidersConfiguration(response.providersList),
            toWaterfallsConfiguration(response.waterfalls),
            toRealTimeBiddingConfiguration(response.realTimeBidding),
            toCrossPromoConfiguration(response.crosspromo),
            toLoggingConfiguration(response.sdkLoggingConfiguration)
    )

}

/**
 * Converts the cross-promotion block. Its waterfalls go through the same conversion as the main ad
 * waterfalls.
 */
fun com.qualevio.v1.Crosspromo.toCrossPromoConfiguration(): CrosspromoConfiguration = CrosspromoConfiguration(
  status = this.status.toAdStatus(),
  openingOneTimeAd = this.openingOneTimeAd.toOpeninOneTimeAd(),
  waterfalls = this.waterfalls.toWaterfallsConfiguration()
)

/**
 * Each optional wrapper field becomes null when the server left it out, so an absent value can be
 * told apart from a zero or empty one. The status is always mapped, and anything other than active
 * means inactive.
 */
fun com.qualevio.v1.OpeningOneTimeAD.toOpeninOneTimeAd(): OpeningOneTimeAd = OpeningOneTimeAd(
  status = this.status.toAdStatus(),
  currentCampaign = if (this.hasCurrentCampaign()) this.currentCampaign.value else null,
  mediaType = if (this.hasMediaType()) this.mediaType.value else null,
  timeoutInMilliseconds = if (this.hasTimeoutInMilliseconds()) this.timeoutInMilliseconds.value else null
)

/**
 * Each of the three ad kinds is converted on its own. A kind missing from the reply is read as the
 * protobuf default message, which gives a null tracking id and no entries.
 */
fun com.qualevio.v1.Waterfalls.toWaterfallsConfiguration(): WaterfallsConfiguration = WaterfallsConfiguration(
  banner = this.banner.toWaterfallConfiguration(),
  interstitial = this.interstitial.toWaterfallConfiguration(),
  rewardedVideo = this.rewardedVideo.toWaterfallConfiguration()
)

fun com.qualevio.v1.Waterfall.toWaterfallConfiguration(): WaterfallConfiguration = WaterfallConfiguration(
  trackingId = if (this.hasTrackingId()) this.trackingId.value else null,
  entries = this.entriesList.toWaterfallConfigurationEntry()
)

/**
 * Keeps the order and count of the server's entries. For example, two entries where the second has
 * no placement id give two entries, the second with placementId null.
 */
fun List<com.qualevio.v1.Entry>.toWaterfallConfigurationEntry(): List<WaterfallConfigurationEntry> = map {
  WaterfallConfigurationEntry(
    id = it.id,
    placementId = if (it.hasPlacementId()) it.placementId.value else null
  )
}

/**
 * The MoPub unit ids are read without presence checks, so a missing id becomes the wrapper type's
 * default value rather than null.
 */
fun com.qualevio.v1.Render.toRenderConfiguration() = RenderConfiguration(
  mode = this.mode,
  mopub = Mopub(
    unitId = UnitId(
      rewardedVideo = mopub.unitId.rewardedVideo.value,
      interstitial = mopub.unitId.interstitial.value,
      banner = mopub.unitId.banner.value
    )
  )
)

/**
 * Fills in defaults for a missing exchange host and a missing auction expiration. tls and the
 * render block have no presence check, so an absent tls reads as the wrapper default.
 */
fun com.qualevio.v1.RealTimeBidding.toRealTimeBiddingConfiguration(): RealTimeBiddingConfiguration {

  // Protobuf strings are empty rather than null when unset, so emptiness is the test. An empty
  // host gives the built-in default host and port; any other value is used unchanged.
  val exchangeHost = if (this.exchangeHost.isNotEmpty()) this.exchangeHost else "exchange.ads.example:443"
  // Defaults to 30 minutes when the server sends no expiration
  val auctionExpiration = if (this.hasAuctionExpirationInMilliseconds()) this.auctionExpirationInMilliseconds.value else 1800000

  return RealTimeBiddingConfiguration(
    status = status.toAdStatus(),
    exchangeHost = exchangeHost,
    auctionExpirationInMilliseconds = auctionExpiration,
    tls = tls.value,
    render = this.render.toRenderConfiguration(),
    rtbAdProviders = this.providersList.toRtbProviders()
  )
}

/**
 * Only banner, rewarded video and interstitial have a domain counterpart. Any other value,
 * including values the generated enum does not know, yields null.
 */
fun com.qualevio.v1.MediaType.toAdType(): AdType? {
  return when (this) {
    MediaType.banner -> AdType.BANNER
    MediaType.rewarded_video -> AdType.REWARDED_VIDEO
    MediaType.interstitial -> AdType.INTERSTITIAL
    else -> null
  }
}

/**
 * Placements whose media type has no domain counterpart are dropped before mapping, which is why
 * the non-null assertion cannot fail. For example, one banner placement and one with an unmapped
 * type give a single BANNER placement.
 */
fun List<Placement>.toAdPlacements(): List<AdPlacement> {
  return this
    .filter { it.mediaType.toAdType() != null }
    .map { AdPlacement(id = it.id, mediaType = it.mediaType.toAdType()!!) }
}

/**
 * Produces one domain provider per server provider, in the same order. Each keeps only those
 * placements whose ad type is known.
 */
fun List<RTBProvider>.toRtbProviders(): List<RtbAdProvider> {
  return this.map {
    RtbAdProvider(
      id = it.id,
      providerApplicationId = it.providerApplicationId,
      placements = it.placementsList.toAdPlacements()
    )
  }
}

/**
 * Any value not listed maps to INVALID instead of failing.
 */
fun ProviderTestMode.toTestMode(): AdsProviderTestMode {
  return when (this) {
    ProviderTestMode.fill -> AdsProviderTestMode.FILL
    ProviderTestMode.timeout -> AdsProviderTestMode.TIMEOUT
    ProviderTestMode.no_fill -> AdsProviderTestMode.NO_FILL
    else -> AdsProviderTestMode.INVALID
  }
}

fun com.qualevio.v1.AmazonSlots.toAmazonSlots(): AmazonSlotsConfig = AmazonSlotsConfig(
  interstitial = this.interstitial.value,
  rewardedVideo = this.rewardedVideo.value
)

/**
 * Starts from a default AdsProvidersConfigs and sets one slot for each provider id it recognises,
 * so an empty list returns the defaults unchanged. If the same id appears twice, the later entry
 * overwrites the earlier one. Unknown ids are logged as warnings and skipped without failing the
 * parse.
 */
fun List<com.qualevio.v1.Provider>.toProvidersConfiguration(): AdsProvidersConfigs {
  val cadsProviders = AdsProvidersConfigs()
  val networkLog = Logger(this, LoggingPackage.NETWORK)

  this.forEach { provider ->
    val testMode = if (provider.optionalProviderTestModeCase == Provider.OptionalProviderTestModeCase.PROVIDER_TEST_MODE) {
      provider.providerTestMode.toTestMode()
    } else {
      AdsProviderTestMode.INVALID
    }

    when (provider.id) {
      // Provider-specific sub-messages are read without presence checks. A provider whose
      // sub-message is missing still gets a config, built from the protobuf default values.
      ProviderID.mopub -> cadsProviders.mopubConfig = MoPubConfig(AdsProvider.MOPUB, testMode, provider.mopub.adUnit.value)
      ProviderID.adcolony -> cadsProviders.adColonyConfig = AdColonyConfig(
        AdsProvider.ADCOLONY,
        testMode,
        provider.adcolony.appId.value,
        provider.adcolony.zoneIdsList,
        provider.adcolony.interstitialZoneId.value,
        provider.adcolony.rewardedVideoZoneId.value)
      // AdMob, Facebook and myTarget carry only the provider and its test mode.
      ProviderID.admob -> cadsProviders.adMobConfig = AdMobConfig(AdsProvider.ADMOB, testMode)
      ProviderID.adspot -> cadsProviders.adSpotConfig = AdSpotConfig(
        AdsProvider.ADSPOT,
        testMode,
        provider.adspot.appId.value,
        provider.adspot.interstitialPlacementId.value,
        provider.adspot.rewardedVideoPlacementId.value
      )
      ProviderID.amazon -> cadsProviders.amazonConfig = AmazonConfig(
        AdsProvider.AMAZON,
        testMode,
        provider.amazon.appId.value,
        provider.amazon.slots.toAmazonSlots()
      )
      ProviderID.applovin -> cadsProviders.appLovinConfig = AppLovinConfig(AdsProvider.APPLOVIN, testMode, provider.applovin.key.value)
      ProviderID.applovin_mediation -> cadsProviders.appLovinMediationConfig = AppLovinMediationConfig(AdsProvider.APPLOVIN_MEDIATION, testMode, provider.applovinMediation.key.value)
      ProviderID.chartboost -> cadsProviders.chartboostConfig = ChartboostConfig(AdsProvider.CHARTBOOST, testMode, provider.chartboost.appId.value, provider.chartboost.signature.value)
      ProviderID.facebook -> cadsProviders.facebookConfig = FacebookConfig(AdsProvider.FACEBOOK, testMode)
      ProviderID.fyber -> cadsProviders.fyberConfig = FyberConfig(AdsProvider.FYBER, testMode, provider.fyber.appId.value)
      ProviderID.inmobi -> cadsProviders.inmobiConfig = InMobiConfig(AdsProvider.INMOBI, testMode, provider.inmobi.accountId.value, provider.inmobi.interstitialPlacementId.value)
      ProviderID.ironsource -> cadsProviders.ironSourceConfig = IronSourceConfig(AdsProvider.IRONSOURCE, testMode, provider.ironsource.appKey.value, provider.ironsource.segmentId.value)
      ProviderID.mintegral -> cadsProviders.mintegralConfig = MintegralConfig(AdsProvider.MINTEGRAL, testMode, provider.mintegral.appKey.value, provider.mintegral.appId.value)
      ProviderID.mytarget -> cadsProviders.myTargetConfig = MyTargetConfig(AdsProvider.MYTARGET, testMode)
      ProviderID.smaato -> cadsProviders.smaatoConfig = SmaatoConfig(AdsProvider.SMAATO, testMode, provider.smaato.publisherId.value)
      ProviderID.tapjoy -> cadsProviders.tapjoyConfig = TapjoyConfig(AdsProvider.TAPJOY, testMode, provider.tapjoy.appKey.value, provider.tapjoy.appId.value)
      ProviderID.tiktok -> cadsProviders.tikTokConfig = TikTokConfig(AdsProvider.TIKTOK, testMode, provider.tiktok.appId.value, provider.tiktok.appName.value)
      ProviderID.unityads -> cadsProviders.unityAds = UnityAdsConfig(AdsProvider.UNITYADS, testMode, provider.unityads.appId.value)
      ProviderID.vungle -> cadsProviders.vungleConfig = VungleConfig(AdsProvider.VUNGLE, testMode, provider.vungle.appId.value)
      else -> networkLog.warning(
        "received unknown provider from cads",
        mapOf("type" to LogType.CADS, "provider" to provider)
      )
    }
  }

  return cadsProviders
}

/**
 * Any status not set to active becomes inactive. An absent cache timeout falls back to 60000 ms,
 * and an absent reload interval falls back to 30000 ms.
 */
fun com.qualevio.v1.BannerConfig.toBannersConfig(): BannersConfig = BannersConfig(
  status = this.status.toAdStatus(),
  statusPayingUser = this.statusForPayingUsers.toAdStatus(),
  statusFirstSession = this.statusFirstSession.toAdStatus(),
  cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) this.cacheTimeoutInMilliseconds.value else 60000,
  timeBetweenReloadsInMilliseconds = if (this.hasTimeBetweenReloadsInMilliseconds()) this.timeBetweenReloadsInMilliseconds.value else 30000
)

/**
 * maxCacheRetries has no fallback, so an absent value reads as the wrapper default. The cache
 * timeout still falls back to 60000 ms.
 */
fun com.qualevio.v1.RewardedVideoConfig.toRewardedVideoConfig(): RewardedVideosConfig = RewardedVideosConfig(
  status = this.status.toAdStatus(),
  statusPayingUser = this.statusForPayingUsers.toAdStatus(),
  statusFirstSession = this.statusFirstSession.toAdStatus(),
  cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) this.cacheTimeoutInMilliseconds.value else 60000,
  maxCacheRetries = this.maxCacheRetries.value
)

/**
 * When absent, the cache timeout and the minimum interval fall back to 60000 ms each, and
 * impressions per session fall back to 100. maxCacheRetries again has no fallback.
 */
fun com.qualevio.v1.InterstitialConfig.toInterstitialsConfig(): InterstitialsConfig = InterstitialsConfig(
  status = this.status.toAdStatus(),
  statusPayingUser = this.statusForPayingUsers.toAdStatus(),
  statusFirstSession = this.statusFirstSession.toAdStatus(),
  cacheTimeoutInMilliseconds = if (this.hasCacheTimeoutInMilliseconds()) this.cacheTimeoutInMilliseconds.value else 60000,
  minIntervalInMilliseconds = if (this.hasMinIntervalInMilliseconds()) this.minIntervalInMilliseconds.value else 60000,
  maxImpressionsPerSession = if (this.hasMaxImpressionsPerSession()) this.maxImpressionsPerSession.value else 100,
  maxCacheRetries = this.maxCacheRetries.value
)

/**
 * Bundles the three per-ad-kind settings, each converted by its own function above.
 */
fun com.qualevio.v1.MediaTypes.toMediaType() = MediaTypes(
  rewardedVideoConfig = this.rewardedVideo.toRewardedVideoConfig(),
  interstitialConfig = this.interstitial.toInterstitialsConfig(),
  bannerConfig = this.banner.toBannersConfig()
)

/**
 * Status and level are converted separately, so logging can be active at level NONE, or inactive
 * with any level set.
 */
fun com.qualevio.v1.SDKLoggingConfiguration.toLoggingConfiguration(): LoggingConfiguration {
  return LoggingConfiguration(
    status = this.status.toAdStatus(),
    level = this.level.toLogLevel()
  )
}

/**
 * Any value not listed, such as one the generated enum does not know, turns logging down to NONE
 * instead of failing.
 */
fun Level.toLogLevel(): LogLevel {
  return when (this) {
    Level.none -> LogLevel.NONE
    Level.trace -> LogLevel.TRACE
    Level.debug -> LogLevel.DEBUG
    Level.info -> LogLevel.INFO
    Level.error -> LogLevel.ERROR
    Level.critical -> LogLevel.CRITICAL
    Level.warning -> LogLevel.WARNING
    else -> LogLevel.NONE
  }
}

/**
 * Only active maps to ACTIVE. Every other value, unknown ones included, counts as INACTIVE, so a
 * feature stays off unless the server explicitly says active.
 */
fun Status.toAdStatus(): AdsStatus {
  return when (this) {
    Status.active -> AdsStatus.ACTIVE
    else -> AdsStatus.INACTIVE
  }
}

/**
 * Converts in the opposite direction, from the domain type to the protobuf enum. The when has no
 * else branch, so it must cover every domain value; adding a value stops this from compiling until
 * it is mapped here.
 */
fun com.eldatec.libs.ads.core.domain.UserType.toCadsUserType(): UserType {
  return when (this) {
    com.eldatec.libs.ads.core.domain.UserType.PAYING_USER_USER_TYPE -> UserType.paying_user
    com.eldatec.libs.ads.core.domain.UserType.NON_PAYING_USER_USER_TYPE -> UserType.non_paying_user
    com.eldatec.libs.ads.core.domain.UserType.INVALID_USER_TYPE -> UserType.USER_TYPE_INVALID
  }
}
