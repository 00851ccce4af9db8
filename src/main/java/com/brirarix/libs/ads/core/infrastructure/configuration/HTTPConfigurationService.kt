package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdColonyConfig
import com.brirarix.libs.ads.core.domain.configuration.AdMobConfig
import com.brirarix.libs.ads.core.domain.configuration.AdPlacement
import com.eldatec.libs.ads.core.domain.configuration.AdSpotConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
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
import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.NativesConfig
import com.brirarix.libs.ads.core.domain.configuration.SdkMode
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.CrosspromoConfiguration
import com.brirarix.libs.ads.core.domain.configuration.FacebookConfig
import com.brirarix.libs.ads.core.domain.configuration.FyberConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.brirarix.libs.ads.core.domain.configuration.HyprMXConfig
import com.brirarix.libs.ads.core.domain.configuration.InMobiConfig
import com.brirarix.libs.ads.core.domain.configuration.InterstitialsConfig
import com.brirarix.libs.ads.core.domain.configuration.IronSourceConfig
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.brirarix.libs.ads.core.domain.configuration.LoggingConfiguration
import com.brirarix.libs.ads.core.domain.configuration.MaioConfig
import com.brirarix.libs.ads.core.domain.configuration.MediaTypes
import com.brirarix.libs.ads.core.domain.configuration.MintegralConfig
import com.brirarix.libs.ads.core.domain.configuration.MoPubConfig
import com.brirarix.libs.ads.core.domain.configuration.MyTargetConfig
import com.brirarix.libs.ads.core.domain.configuration.OguryConfig
import com.brirarix.libs.ads.core.domain.configuration.OpeningOneTimeAd
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.brirarix.libs.ads.core.domain.configuration.ProviderInitialization
import com.brirarix.libs.ads.core.domain.configuration.RealTimeBiddingConfiguration
import com.brirarix.libs.ads.core.domain.configuration.RenderConfiguration
import com.brirarix.libs.ads.core.domain.configuration.RewardedVideosConfig
import com.brirarix.libs.ads.core.domain.configuration.RtbAdProvider
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.configuration.Segments
import com.eldatec.libs.ads.core.domain.configuration.SmaatoConfig
import com.eldatec.libs.ads.core.domain.configuration.TapjoyConfig
import com.eldatec.libs.ads.core.domain.configuration.TikTokConfig
import com.eldatec.libs.ads.core.domain.configuration.UnitId
import com.eldatec.libs.ads.core.domain.configuration.UnityAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.VungleConfig
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfiguration
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.brirarix.libs.ads.core.domain.configuration.WaterfallsConfiguration
import com.brirarix.libs.ads.core.domain.configuration.YandexConfig
import com.brirarix.libs.ads.core.domain.events.CadsConfigReceivedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencySuccessEvent
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.Single

import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import kotlin.math.exp
import kotlin.math.floor
import kotlin.random.Random

/**
 * Holds no state between calls apart from its collaborators. The mutable stopwatch and retry
 * counter live inside each getAdsConfiguration call and are captured by its lambdas, so two
 * subscriptions to the same returned Single share one counter, while separate calls each get their
 * own.
 */
class HTTPConfigurationService(
    private val configurationClient: ConfigurationClient,
    private val requestBuilder: AdsConfigurationRequestBuilder,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val gson: Gson,
    internal val adsConfigRepository: AdsConfigRepository

) : ConfigurationService {
    /**
     * This logger, tagged with the CONFIG package, writes the request debug line and the
     * network-error line in getAdsConfiguration; toProvidersConfiguration creates a logger of its
     * own.
     */
    private val log = Logger(HTTPConfigurationService::class, LoggingPackage.CONFIG)

    /**
     * Returns a Single that completes with a value rather than an error signal: a success carrying
     * the mapped AdsConfig, the ConfigurationError produced for a non-success wrapper, or
     * GetAdsConfigurationResponseFail for any error left after retries. Nothing runs until
     * subscription, and each subscription issues a fresh request.
     */
    override fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        // This first stopwatch is never started. doOnSubscribe replaces it with a started one on
        // every attempt, so each latency figure measures the current attempt rather than the time
        // since the first.
        var stopwatch = timer.createStopwatch()
        // Counts the retries already performed; the retry handler increments it, and the failure
        // latency events report it as the attempt number.
        var retryCount = 0

        // The request is built inside the chain, so a retry resubscribes and rebuilds it instead
        // of reusing the first one. The debug line serialises the request options and custom tags
        // with Gson.
        return requestBuilder.getAdsConfigurationRequest().flatMap { networkRequest: ConfigQueryParams ->
            log.debug(
                    "Cads Request",
                    mapOf(
                            "type" to LogType.CADS,
                            "request" to gson.toJson(networkRequest.options),
                            "custom_tags" to gson.toJson(networkRequest.customTags)
                    )
            )
            // Unwraps the client's result: a Success wrapper yields its payload, and any other
            // wrapper is wrapped in ConfigurationError, so the flatMap below can tell the two
            // apart by type.
            configurationClient.getConfiguration(networkRequest)
                    .map { if (it is ConfigurationResponseWrapper.Success) it.success else ConfigurationError(it) }
        }
        .doOnSubscribe {
            // Runs once per attempt, including every retry, so one request event is published for
            // each HTTP attempt made.
            trackCadsRequestEvent()
            stopwatch = timer.createStopwatch().start()
        }
            .doOnError { e ->
                log.error("cads get config error with network error",
                    mapOf(
                        "type" to LogType.CADS,
                        "error" to e
                    ), e)

                // doOnError sits directly after the request stage, so it sees request-building and
                // network errors for every attempt, retried or not. It records a failure event
                // with that attempt's elapsed time before the retry handler decides what happens
                // next.
                val durationInMilliseconds = stopwatch.stop().elapsed(TimeUnit.MILLISECONDS)
                trackCadsLatencyFailedEvent(durationInMilliseconds, retryCount, e)
            }
            .flatMap { response ->
                when (response) {
                    is ConfigurationResponse -> {
                        retryCount = 0

                        val durationInMilliseconds = stopwatch.stop().elapsed(TimeUnit.MILLISECONDS)
                        // A response without providerInitialization reports a parallelization of 1
                        // in the latency event, the same default used for the domain
                        // ProviderInitialization.
                        val maxParallelization = response.providerInitialization?.maxParallelization ?: 1
                        trackCadsLatencySuccessEvent(durationInMilliseconds, maxParallelization, retryCount)

                        // Mapping runs before the received event, so listeners get the domain
                        // AdsConfig with defaults applied, not the raw DTO.
                        val successResponse = createAdsConfigurationResponseSuccess(response)

                        sendCadsConfigReceivedEvent(successResponse.adsConfig)

                        Single.just(successResponse as GetAdsConfigurationResponse)
                    }
                    else -> {
                        // A non-success wrapper is reported as a failure with no throwable, so the
                        // event gets an IllegalStateException in its place. It is then emitted as
                        // a normal value through Single.just, so retryWhen never sees it, and it
                        // is neither retried nor turned into GetAdsConfigurationResponseFail.
                        val durationInMilliseconds = stopwatch.stop().elapsed(TimeUnit.MILLISECONDS)
                        trackCadsLatencyFailedEvent(durationInMilliseconds, retryCount, null)
                        Single.just(response as ConfigurationError)
                    }
                }
            }.toObservable()
            .retryWhen { err: Observable<Throwable> ->
                // exponential awaiting time after every retry, with jitter -> random number between 0.9 and 1.1
                val awaitTime =  floor(exp(retryCount.toDouble()) * Random.nextDouble(0.9, 1.1) * 1000).toLong()
                // Each retryable error, up to two retries, waits awaitTime milliseconds and then
                // resubscribes the whole chain above. The request is rebuilt, doOnSubscribe runs again, and a new
                // CadsRequestEvent is sent for every attempt.
                err.flatMap { error ->
                    if (isRetryableError(error) && retryCount < 2) {
                        // The shared counter both limits the retries and supplies the attempt
                        // number to the next failure event. With a jitter of 1.0, the awaitTime
                        // formula gives floor(1 × 1000) = 1000 ms for retryCount 0 and
                        // floor(2.71828 × 1000) = 2718 ms for retryCount 1. Random.nextDouble
                        // excludes its upper bound, so the factor lies in [0.9, 1.1).
                        retryCount++
                        Observable.timer(awaitTime, TimeUnit.MILLISECONDS)
                    } else {
                        // Emitting an error from the handler ends retrying: the error passes
                        // through singleOrError to onErrorReturn, which turns it into
                        // GetAdsConfigurationResponseFail. A non-retryable error stops at once
                        // even when retries remain.
                        Observable.error<Long>(error)
                    }
                }
            }
            .singleOrError()
            .onErrorReturn { GetAdsConfigurationResponseFail(it) }
    }

    /**
     * Only SocketTimeoutException and HttpException, including their subclasses through the is
     * checks, count as transient; every other throwable fails on the first attempt without a
     * retry.
     */
    internal fun isRetryableError(err: Throwable) =
            err is SocketTimeoutException || err is HttpException

    /**
     * Performs a full fetch, with its events and retries, and compares the result with the
     * caller's config through AdsConfig equality. Any response other than a success is reported as
     * unchanged, carrying the caller's own config, so a failed fetch leaves the caller with the
     * config it already has.
     */
    override fun isLatest(adsConfig: AdsConfig): Single<ConfigChangedResponse> {
        return getAdsConfiguration()
                .flatMap { response ->
                    when (response) {
                        is GetAdsConfigurationResponseSuccess -> {
                            // A fetched config that differs is returned as changed; an equal one
                            // is returned as unchanged with the caller's instance, not the fetched
                            // copy.
                            Single.just(if (response.adsConfig != adsConfig) ConfigurationHasChangedResponse(response.adsConfig) else ConfigurationUnChangedResponse(adsConfig))
                        }
                        else -> {
                            Single.just(ConfigurationUnChangedResponse(adsConfig))
                        }
                    }
                }
    }

    /**
     * Builds the domain config field by field, with each nullable field falling back to a
     * constant, so a response with only some sections, or an empty object, still yields a complete
     * AdsConfig. For example, a response with no mediaTypes gives INACTIVE rewarded videos,
     * interstitials and banners under MEDIATION, and NativesConfig.defaultConfig for natives.
     */
    private fun createAdsConfigurationResponseSuccess(configurationResponse: ConfigurationResponse): GetAdsConfigurationResponseSuccess {
        // Default values are here to avoid null pointer exception and should help silently fail.
        val domainRewardedVideos = configurationResponse.mediaTypes?.rewardedVideo?.toDomain() ?: RewardedVideosConfig(
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            60000,
            0,
            120000,
            SdkMode.MEDIATION)
        val domainInterstitials = configurationResponse.mediaTypes?.interstitial?.toDomain() ?: InterstitialsConfig(
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            60000,
            5000,
            100,
            0,
            60000,
            SdkMode.MEDIATION
        )
        val domainBanners = configurationResponse.mediaTypes?.banner?.toDomain() ?: BannersConfig(
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            AdsStatus.INACTIVE,
            60000,
            30000,
            5000,
            SdkMode.MEDIATION
        )
        val domainNatives = configurationResponse.mediaTypes?.native?.toDomain() ?: NativesConfig.defaultConfig

        // Argument order is banner-last-but-one: rewarded videos, interstitials, banners, natives.
        val domainMediaTypes = MediaTypes(domainRewardedVideos, domainInterstitials, domainBanners, domainNatives)
        // Each of the four waterfalls is optional on its own; a missing one becomes an empty
        // waterfall with no tracking id, entries or tags rather than null.
        val bannerfallConfiguration = configurationResponse.waterfalls?.banner?.toDomain() ?: emptyWaterfallConfiguration()
        val interstitialWaterfallConfiguration = configurationResponse.waterfalls?.interstitial?.toDomain() ?: emptyWaterfallConfiguration()
        val rewardedVideoWaterfallConfiguration = configurationResponse.waterfalls?.rewardedVideo?.toDomain() ?: emptyWaterfallConfiguration()
        val domainWaterfalls = WaterfallsConfiguration(bannerfallConfiguration, interstitialWaterfallConfiguration, rewardedVideoWaterfallConfiguration,
                configurationResponse.waterfalls?.native?.toDomain() ?: emptyWaterfallConfiguration())

        // A missing RTB status, like any string other than exactly "active", leaves real-time
        // bidding INACTIVE.
        val realTimeBiddingStatusAsStr = configurationResponse.realTimeBidding?.status ?: ""
        val realTimeBiddingDomainStatus = getDomainStatusFrom(realTimeBiddingStatusAsStr)
        // Every RTB field has its own fallback: a null or blank exchange host uses the built-in
        // host, and auctions expire after 1800000 ms (30 minutes). Render unit ids default to
        // empty strings, providers to an empty list, and the auction retry limit to 2.
        val domainRealTimeBiddingConfiguration =
                RealTimeBiddingConfiguration(
                        realTimeBiddingDomainStatus,
                        configurationResponse.realTimeBidding?.exchangeHost?.takeIf { it.isNotBlank() } ?: "exchange.brirarix.com:443",
                        configurationResponse.realTimeBidding?.auctionExpirationInMilliseconds ?: 1800000,
                        configurationResponse.realTimeBidding?.tls ?: "",
                        RenderConfiguration(
                                configurationResponse.realTimeBidding?.render?.mode ?: "",
                                com.brirarix.libs.ads.core.domain.configuration.Mopub(
                                        UnitId(
                                                rewardedVideo = configurationResponse.realTimeBidding?.render?.mopub?.unitId?.rewardedVideo ?: "",
                                                interstitial = configurationResponse.realTimeBidding?.render?.mopub?.unitId?.interstitial ?: "",
                                                banner = configurationResponse.realTimeBidding?.render?.mopub?.unitId?.banner ?: ""
                                        )
                                )
                        ),
                        configurationResponse.realTimeBidding?.providers?.toRtbProviders() ?: emptyList(),
                        configurationResponse.realTimeBidding?.auctionMaxRetryAttempts ?: 2L
                )

        // Cross-promo has two independent switches, the section status and the opening one-time ad
        // status. Both are decoded by getDomainStatusFrom, so an ACTIVE opening ad can sit inside
        // an INACTIVE cross-promo section.
        val crossPromoStatusAsStr = configurationResponse.crosspromo?.status ?: ""
        val crossPromoDomainStatus = getDomainStatusFrom(crossPromoStatusAsStr)
        val crossPromoOpeningAdStatusAsStr = configurationResponse.crosspromo?.openingOneTimeAd?.status ?: ""
        val crossPromoOpeningAdDomainStatus = getDomainStatusFrom(crossPromoOpeningAdStatusAsStr)
        // A missing opening ad gives empty campaign and media type strings and a 60000 ms timeout,
        // with status INACTIVE.
        val crossPromoOpeningAd = OpeningOneTimeAd(
                crossPromoOpeningAdDomainStatus,
                configurationResponse.crosspromo?.openingOneTimeAd?.currentCampaign ?: "",
                configurationResponse.crosspromo?.openingOneTimeAd?.mediaType ?: "",
                configurationResponse.crosspromo?.openingOneTimeAd?.timeoutInMilliseconds ?: 60000
        )
        // Cross-promo keeps its own four waterfalls. They are built the same way as the main ones
        // but from the crosspromo section, and each defaults to empty independently of them.
        val crossPromoWaterfallBannerFallConfiguration = configurationResponse.crosspromo?.waterfalls?.banner?.toDomain() ?: emptyWaterfallConfiguration()
        val crosspromoInterstitialWaterfallConfiguration = configurationResponse.crosspromo?.waterfalls?.interstitial?.toDomain() ?: emptyWaterfallConfiguration()
        val crossPromoRewardedVideoWaterfallConfiguration = configurationResponse.crosspromo?.waterfalls?.rewardedVideo?.toDomain() ?: emptyWaterfallConfiguration()
        val crossPromoWaterfallConfiguration = WaterfallsConfiguration(
                crossPromoWaterfallBannerFallConfiguration,
                crosspromoInterstitialWaterfallConfiguration,
                crossPromoRewardedVideoWaterfallConfiguration,
                configurationResponse.crosspromo?.waterfalls?.native?.toDomain() ?: emptyWaterfallConfiguration()
        )
        val crossPromoConfiguration = CrosspromoConfiguration(
                crossPromoDomainStatus,
                crossPromoOpeningAd,
                crossPromoWaterfallConfiguration
        )

        // Some fields take no response data: adsDisabledReasons is always empty and platform is
        // always ANDROID. The scalar defaults keep ads disabled (adsEnabled false), test mode and
        // logging INACTIVE with log level NONE, provider initialization at 1 parallel init with a
        // 5000 ms timeout, and 5000 ms between opportunities; features default to
        // ConfigurationFeatures(null).
        val domainAdsConfig = AdsConfig(
            adsEnabled = configurationResponse.adsEnabled ?: false,
            adsDisabledReasons = emptyList(),
            testMode = getDomainStatusFrom(configurationResponse.testModeStatus ?: ""),
            publisherId = configurationResponse.publisherId ?: "",
            applicationId = configurationResponse.applicationId ?: "",
            sdkProvider = configurationResponse.sdkProvider ?: "brirarix",
            platform = Platform.ANDROID,
            mediaTypes = domainMediaTypes,
            providersConfiguration = configurationResponse.providers?.toProvidersConfiguration() ?: AdsProvidersConfigs(),
            waterfallsConfiguration = domainWaterfalls,
            realTimeBiddingConfiguration = domainRealTimeBiddingConfiguration,
            crosspromoConfiguration = crossPromoConfiguration,
            loggingConfiguration = configurationResponse.sdkLogginConfiguration?.toDomain() ?: LoggingConfiguration(AdsStatus.INACTIVE, LogLevel.NONE),
            providerInitialization = configurationResponse.providerInitialization?.toDomain() ?: ProviderInitialization(1, 5000),
            segments = configurationResponse.segments?.toDomain() ?: Segments.emptySegments(),
            minTimeBetweenOpportunitiesInMilliseconds = configurationResponse.minTimeBetweenOpportunitiesInMilliseconds ?: 5000,
            experiments = configurationResponse.experiments ?: emptyMap(),
            features = (configurationResponse.features ?: ConfigurationFeatures(null)),
            appliedSegment = configurationResponse.appliedSegments ?: emptyList(),
            allowedEvents = configurationResponse.allowedEvents ?: emptyList()
        )

        return GetAdsConfigurationResponseSuccess(domainAdsConfig)
    }

    /**
     * The shared fallback for every absent waterfall; each call returns a new instance.
     */
    private fun emptyWaterfallConfiguration() =
            WaterfallConfiguration(null, emptyList(), emptyList())

    /**
     * Each event method only builds one event and pushes it with eventBus.onNext, so delivery and
     * threading depend on the EventBus implementation.
     */
    private fun trackCadsRequestEvent() {
        val event = CadsRequestEvent()
        eventBus.onNext(event)
    }

    /**
     * Receives the attempt's elapsed milliseconds, the parallelization from the response (1 if
     * absent) and the retry counter.
     */
    private fun trackCadsLatencySuccessEvent(latency: Long, providerInitMaxParallelization: Int, retryAttempt: Int) {
        val event = CadsLatencySuccessEvent(
            latency,
            providerInitMaxParallelization,
            retryAttempt
        )
        eventBus.onNext(event)
    }

    /**
     * A null error, as passed for a non-success wrapper, is replaced by an IllegalStateException,
     * so the event always carries a throwable.
     */
    private fun trackCadsLatencyFailedEvent(latency: Long, retryAttempt: Int, error: Throwable?) {
        val event = CadsLatencyFailedEvent(error ?: IllegalStateException("no configuration in the answer"), latency, retryAttempt)
        eventBus.onNext(event)
    }

    /**
     * Sent only after a successful mapping, once per successful fetch, including fetches started
     * by isLatest.
     */
    private fun sendCadsConfigReceivedEvent(adsConfig: AdsConfig) {
        val event = CadsConfigReceivedEvent(adsConfig)
        eventBus.onNext(event)
    }

    /**
     * Matching is exact and case-sensitive. Only "active" yields ACTIVE; "inactive", "Active", an
     * empty string or null all yield INACTIVE, since the explicit "inactive" branch gives the same
     * result as else.
     */
    private fun getDomainStatusFrom(status: String?): AdsStatus {
        return when (status) {
            "active" -> AdsStatus.ACTIVE
            "inactive" -> AdsStatus.INACTIVE
            else -> AdsStatus.INACTIVE
        }
    }

    private fun ConfigurationWaterfall.toDomain(): WaterfallConfiguration {
        return WaterfallConfiguration(
            this.trackingId,
            this.entries?.toDomainEntries() ?: emptyList(),
            this.tags ?: emptyList()
        )
    }

    /**
     * Each absent field gets its own default. A banner object with only status "active" maps to
     * ACTIVE, with the other three statuses INACTIVE, timings of 60000/30000/5000 ms and mode
     * MEDIATION.
     */
    private fun ConfigurationBanner.toDomain(): BannersConfig {
        return BannersConfig(
            getDomainStatusFrom(this.status ?: ""),
            getDomainStatusFrom(this.statusForPayingUser ?: ""),
            getDomainStatusFrom(this.statusFirstSession ?: ""),
            getDomainStatusFrom(this.ignoreStopRotation ?: ""),
            this.cacheTimeoutInMilliseconds ?: 60000,
            this.timeBetweenReloadsInMilliseconds ?: 30000,
            this.auctionWaitTimeoutInMilliseconds ?: 5000,
            getSdkModeFrom(this.sdkMode)
        )
    }

    /**
     * InterstitialsConfig is filled by position, so argument order matters: the three statuses
     * come first, then cache timeout, minimum interval, impressions per session, cache retries and
     * view-close wait.
     */
    private fun ConfigurationInterstitial.toDomain(): InterstitialsConfig {
        return InterstitialsConfig(
            getDomainStatusFrom(this.status ?: ""),
            getDomainStatusFrom(this.statusForPayingUsers ?: ""),
            getDomainStatusFrom(this.statusFirstSession ?: ""),
            this.cacheTimeoutInMilliseconds ?: 60000,
            this.minIntervalInMilliseconds ?: 5000,
            this.maxImpressionsPerSession ?: 100,
            this.maxCacheRetries ?: 0,
            this.maxWaitForViewCloseInMilliseconds ?: 60000,
            getSdkModeFrom(this.sdkMode)
        )
    }

    /**
     * Missing fields default to a 60000 ms cache timeout, 0 cache retries and a 120000 ms
     * view-close wait, twice the interstitial default.
     */
    private fun ConfigurationRewardedVideo.toDomain(): RewardedVideosConfig {
        return RewardedVideosConfig(
            getDomainStatusFrom(this.status ?: ""),
            getDomainStatusFrom(this.statusForPayingUser ?: ""),
            getDomainStatusFrom(this.statusFirstSession ?: ""),
            this.cacheTimeoutInMilliseconds ?: 60000,
            this.maxCacheRetries ?: 0,
            this.maxWaitForViewCloseInMilliseconds ?: 120000,
            getSdkModeFrom(this.sdkMode)
        )
    }

    /**
     * Natives have no paying-user status. Their defaults are a 60000 ms cache timeout, a 300000 ms
     * view-close wait and one ad to cache.
     */
    private fun ConfigurationNative.toDomain(): NativesConfig {
        return NativesConfig(
            getDomainStatusFrom(this.status ?: ""),
            getDomainStatusFrom(this.statusFirstSession ?: ""),
            this.cacheTimeoutInMilliseconds ?: 60000,
            this.maxWaitForViewCloseInMilliseconds ?: 300000,
            this.adsToCache ?: 1,
            getSdkModeFrom(this.sdkMode)
        )
    }

    /**
     * Only the exact string "other_mediation" selects OTHER_MEDIATION; null, an empty string or
     * any other value gives MEDIATION.
     */
    private fun getSdkModeFrom(sdkMode: String?): SdkMode =
        if (sdkMode == "other_mediation") SdkMode.OTHER_MEDIATION else SdkMode.MEDIATION


    /**
     * Member extension, so it can be called only where this service is in scope as a receiver.
     * Each entry is matched on id, and each known id assigns one field of a new
     * AdsProvidersConfigs, so a repeated id keeps its last entry, while an id with no matching
     * case, null included, is logged and skipped. For example, [applovin, foo, applovin] sets
     * appLovinConfig from the third entry and logs one warning for foo.
     */
    fun List<ConfigurationResponseProviders>.toProvidersConfiguration(): AdsProvidersConfigs {
        val domainAdsProvidersConfigs = AdsProvidersConfigs()

        val logger = Logger(HTTPConfigurationService::class, LoggingPackage.CONFIG)

        for (providers in this) {
            val providerTestMode = providers.providerTestMode ?: ""
            // Test mode is decoded for every entry before the id switch, so an unknown provider
            // still has its test mode decoded, and the result is discarded.
            val testMode = getDomainTestModeFrom(providerTestMode)

            // Provider-specific blocks are optional: when one is missing, its keys and ids become
            // empty strings and its lists become empty, while status and reasons still come from
            // the shared fields. mytarget, admob, yandex and facebook carry only the shared
            // fields.
            when (providers.id) {
                "applovin" -> domainAdsProvidersConfigs.appLovinConfig = AppLovinConfig(
                        AdsProvider.APPLOVIN,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        key = providers.applovin?.key ?: ""
                    )

                "applovin_mediation" -> domainAdsProvidersConfigs.appLovinMediationConfig = AppLovinMediationConfig(
                        AdsProvider.APPLOVIN_MEDIATION,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        key = providers.applovinMediation?.key ?: ""
                    )
                "chartboost" -> domainAdsProvidersConfigs.chartboostConfig = ChartboostConfig(
                        AdsProvider.CHARTBOOST,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        appId = providers.chartboost?.appId ?: "",
                        signature = providers.chartboost?.signature ?: ""
                    )
                "maio" -> domainAdsProvidersConfigs.maioConfig = MaioConfig(
                        AdsProvider.MAIO,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        appId = providers.maio?.appId ?: "",
                        mediaId = providers.maio?.mediaId ?: ""
                    )
                "ironsource" -> domainAdsProvidersConfigs.ironSourceConfig = IronSourceConfig(
                        AdsProvider.IRONSOURCE,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        appKey = providers.ironsource?.appKey ?: ""
                    )

                "ogury" -> domainAdsProvidersConfigs.oguryConfig = OguryConfig(
                        AdsProvider.OGURY,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        assetKey = providers.ogury?.assetKey ?: ""
                    )

                "adcolony" -> domainAdsProvidersConfigs.adColonyConfig = AdColonyConfig(
                        AdsProvider.ADCOLONY,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        appId = providers.adcolony?.appId ?: "",
                        zoneIds = providers.adcolony?.zoneIds ?: emptyList(),
                        rewardedVideoZoneId = providers.adcolony?.rewardedVideoZoneID ?: "",
                        interstitialZoneId = providers.adcolony?.interstitialZoneID ?: ""
                    )
                "hyprmx" -> domainAdsProvidersConfigs.hyprMXConfig = HyprMXConfig(
                        AdsProvider.HYPRMX,
                        testMode,
                        getDomainStatusFrom(providers.status),
                        reasons = providers.reasons ?: emptyList(),
                        distributorId = providers.hyprmx?.distributorId ?: ""
                    )

                "mytarget" -> domainAdsProvidersConfigs.myTargetConfig = MyTargetConfig(
                    AdsProvider.MYTARGET,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList()
                    )

                "admob" -> domainAdsProvidersConfigs.adMobConfig = AdMobConfig(
                    AdsProvider.ADMOB,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList()
                )
                "unityads" -> domainAdsProvidersConfigs.unityAds = UnityAdsConfig(
                    AdsProvider.UNITYADS,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.unityads?.appId ?: ""
                )
                "mintegral" -> domainAdsProvidersConfigs.mintegralConfig = MintegralConfig(
                    AdsProvider.MINTEGRAL,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appKey = providers.mintegral?.appKey ?: "",
                    appId = providers.mintegral?.appId ?: ""
                )
                "tiktok" -> domainAdsProvidersConfigs.tikTokConfig = TikTokConfig(
                    AdsProvider.TIKTOK,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.tiktok?.appId ?: "",
                    appName = providers.tiktok?.appName ?: ""
                )
                "yandex" -> domainAdsProvidersConfigs.yandexConfig = YandexConfig(
                    AdsProvider.YANDEX,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList()
                )
                "smaato" -> domainAdsProvidersConfigs.smaatoConfig = SmaatoConfig(
                    AdsProvider.SMAATO,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    publisherId = providers.smaato?.publisherId ?: ""
                )
                "amazon" -> domainAdsProvidersConfigs.amazonConfig = AmazonConfig(
                    AdsProvider.AMAZON,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.amazon?.appId ?: "",
                    slots = providers.amazon?.slots?.toDomain() ?: AmazonSlotsConfig("", "")
                )
                "tapjoy" -> domainAdsProvidersConfigs.tapjoyConfig = TapjoyConfig(
                    AdsProvider.TAPJOY,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appKey = providers.tapjoy?.appKey ?: "",
                    appId = providers.tapjoy?.appId ?: ""
                )
                "fyber" -> domainAdsProvidersConfigs.fyberConfig = FyberConfig(
                    AdsProvider.FYBER,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.fyber?.appId ?: ""
                )
                "adspot" -> domainAdsProvidersConfigs.adSpotConfig = AdSpotConfig(
                    AdsProvider.ADSPOT,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.adspot?.appId ?: "",
                    interstitialPlacementId = providers.adspot?.interstitialPlacementId ?: "",
                    rewardedVideoPlacementId = providers.adspot?.rewardedVideoPlacementId ?: ""
                )
                "vungle" -> domainAdsProvidersConfigs.vungleConfig = VungleConfig(
                    AdsProvider.VUNGLE,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    appId = providers.vungle?.appId ?: ""
                )
                "mopub" -> domainAdsProvidersConfigs.mopubConfig = MoPubConfig(
                    AdsProvider.MOPUB,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    adUnit = providers.mopub?.adUnit ?: ""
                )
                "inmobi" -> domainAdsProvidersConfigs.inmobiConfig = InMobiConfig(
                    AdsProvider.INMOBI,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList(),
                    accountId = providers.inmobi?.accountId ?: "",
                    interstitialPlacement = providers.inmobi?.interstitialPlacementId ?: ""
                )
                "facebook" -> domainAdsProvidersConfigs.facebookConfig = FacebookConfig(
                    AdsProvider.FACEBOOK,
                    testMode,
                    getDomainStatusFrom(providers.status),
                    reasons = providers.reasons ?: emptyList())
                else -> {
                    // An unknown provider is not an error: the whole entry is logged as a warning
                    // and the loop continues with the next one.
                    logger.warning(
                            "received unknown provider from cads",
                            mapOf(
                                    "type" to LogType.CADS,
                                    "provider" to providers
                            )
                    )
                }
            }
        }
        // Returned even for an empty list, which gives the same result as the
        // AdsProvidersConfigs() fallback used when the providers list is null.
        return domainAdsProvidersConfigs
    }

    /**
     * An unrecognised or missing test mode, including the empty string the caller substitutes for
     * null, becomes INVALID rather than any fill behaviour.
     */
    private fun getDomainTestModeFrom(providerTestMode: String?): AdsProviderTestMode {
        return when (providerTestMode) {
            "no_fill" -> AdsProviderTestMode.NO_FILL
            "fill" -> AdsProviderTestMode.FILL
            "timeout" -> AdsProviderTestMode.TIMEOUT
            else -> AdsProviderTestMode.INVALID
        }
    }

    /**
     * Only exact lowercase names match; any other value gives NONE.
     */
    private fun getLogLevelFrom(level: String): LogLevel {
        return when (level) {
            "trace" -> LogLevel.TRACE
            "debug" -> LogLevel.DEBUG
            "info" -> LogLevel.INFO
            "warning" -> LogLevel.WARNING
            "error" -> LogLevel.ERROR
            "critical" -> LogLevel.CRITICAL
            else -> LogLevel.NONE
        }
    }

    /**
     * A missing level falls back to "debug" and gives DEBUG, while a present but unrecognised
     * level such as "verbose" gives NONE. Status is decoded on its own, so logging can be ACTIVE
     * with level NONE.
     */
    private fun ConfigurationResponseSdkLogging.toDomain(): LoggingConfiguration {
        return LoggingConfiguration(
            status = getDomainStatusFrom(this.status ?: ""),
            logLevel = getLogLevelFrom(this.level ?: "debug")
        )
    }

    /**
     * Drops providers missing an id, an application id or placements, keeping the rest in order.
     */
    private fun List<ConfigurationRealTimeBiddingProvider>.toRtbProviders(): List<RtbAdProvider> {
        return this.mapNotNull { provider: ConfigurationRealTimeBiddingProvider -> provider.toRtbAdProvider() }
    }

    /**
     * A provider whose placements are all invalid is still kept, with an empty placement list,
     * because toAdPlacements returns a non-null list and the let always runs.
     */
    private fun ConfigurationRealTimeBiddingProvider.toRtbAdProvider(): RtbAdProvider? {
        val id = this.id ?: return null
        val providerApplicationID = this.providerApplicationID ?: return null
        val placements = this.placements ?: return null

        return placements.toAdPlacements()
                ?.let { providerPlacements -> RtbAdProvider(id, providerApplicationID, providerPlacements) }
    }

    private fun List<ConfigurationPlacement>.toAdPlacements(): List<AdPlacement> =
            this.mapNotNull { placement: ConfigurationPlacement -> placement.toAdPlacement() }


    /**
     * A placement missing its id or media type is dropped; the media type is mapped through
     * getAdTypeFrom.
     */
    private fun ConfigurationPlacement.toAdPlacement(): AdPlacement? {
        val id = this.id ?: return null
        val mediaType = this.mediaType ?: return null

        return AdPlacement(id, mediaType.getAdTypeFrom())
    }

    /**
     * Order is preserved and invalid entries are skipped rather than failing the whole waterfall.
     */
    private fun List<ConfigurationEntry>.toDomainEntries(): List<WaterfallConfigurationEntry> {
        return this.mapNotNull { entry -> entry.toWaterfallConfigurationEntry() }
    }

    /**
     * Both id and placementId are required; for example, entries [(a,1), (b,null), (c,3)] become
     * [(a,1), (c,3)].
     */
    private fun ConfigurationEntry.toWaterfallConfigurationEntry(): WaterfallConfigurationEntry? {
        val id = this.id ?: return null
        val placementId = this.placementId ?: return null

        return WaterfallConfigurationEntry(id, placementId)
    }

    /**
     * Missing slot ids become empty strings, the same values as the AmazonSlotsConfig("", "") used
     * when the whole slots object is absent.
     */
    private fun AmazonSlotsDTO.toDomain(): AmazonSlotsConfig {
        return AmazonSlotsConfig(
            interstitial = this.interstitial ?: "",
            rewardedVideo = this.rewardedVideo ?: ""
        )
    }

    /**
     * The per-field defaults equal the whole-object fallback ProviderInitialization(1, 5000), so a
     * partial object and a missing one get the same values for the fields they lack.
     */
    private fun ConfigurationProviderInitialization.toDomain(): ProviderInitialization {
        return ProviderInitialization(
            maxParallelization = this.maxParallelization ?: 1,
            initTimeoutInMs = this.initTimeoutInMs ?: 5000
        )
    }

    /**
     * The when is an exhaustive expression with no else, so adding a ConfigurationMediaType
     * constant breaks compilation until a mapping is added here. The three constants map
     * one-to-one onto the AdType values of the same name.
     */
    private fun ConfigurationMediaType.getAdTypeFrom(): AdType {
        return when (this) {
            ConfigurationMediaType.BANNER -> AdType.BANNER
            ConfigurationMediaType.INTERSTITIAL -> AdType.INTERSTITIAL
            ConfigurationMediaType.REWARDED_VIDEO -> AdType.REWARDED_VIDEO
        }
    }

    /**
     * Each of the four segments is optional on its own and falls back to Segment.emptySegment().
     */
    private fun ConfigurationSegments.toDomain(): Segments {
        return Segments(
            bannerSegment = this.bannerSegment?.toDomain() ?: Segment.emptySegment(),
            interstitialSegment = this.interstitialSegment?.toDomain() ?: Segment.emptySegment(),
            rewardedSegment = this.rewardedSegment?.toDomain() ?: Segment.emptySegment(),
            nativeSegment = this.nativeSegment?.toDomain() ?: Segment.emptySegment()
        )
    }

    /**
     * A present segment with missing fields gets the id "" and an empty tag set.
     */
    private fun ConfigurationSegment.toDomain(): Segment {
        return Segment(
            id = this.id ?: "",
            tags = this.tags ?: emptySet()
        )
    }
}
