package adsmanager.core.adquality

import adsmanager.core.adqualitykit.AdQualityLogLevel
import adsmanager.core.adqualitykit.AdQualityLogger
import adsmanager.core.adqualitykit.AdQualityManager
import adsmanager.core.adqualitykit.models.AdQualityAdType
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.AdsViewParams
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.analytics.DebugAnalyticsEvent
import adsmanager.core.analytics.DebugAnalyticsEventStore
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdType
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdQualityConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.telemetry.TelemetrySampler
import adsmanager.core.utils.WildLogger

import android.app.Activity
import android.content.Context
import android.view.View

import java.math.BigDecimal

/**
 * Bridges AdQualityKit to the core SDK: forwards AdQualityKit's analytics events to the host
 * analytics via [IPlatformWrapper] and to the ad quality reporter, and applies the served Ad
 * Quality config to AdQualityKit.
 */
internal class AdQualityWrapper(
    private val context: Context,
    platformWrapper: IPlatformWrapper,
    private val analytics: IAnalyticsReporter?,
    private val manager: AdQualityManager,
    private val reporter: IAdQualityReporter,
    private val bannerSampler: TelemetrySampler,
) : IAdQualityMonitor {

    /**
     * Production wiring uses the process-wide shared manager with a fresh reporter and sampler;
     * the primary constructor lets these be supplied instead.
     */
    constructor(context: Context, platformWrapper: IPlatformWrapper, analytics: IAnalyticsReporter?) : this(
        context = context,
        platformWrapper = platformWrapper,
        analytics = analytics,
        manager = AdQualityManager.shared,
        reporter = AdQualityReporter(),
        bannerSampler = TelemetrySampler(),
    )

    /**
     * False until the first served config arrives, then re-rolled on every config change.
     */
    @Volatile var monitorsBanners: Boolean = false
        private set

    // The last served Ad Quality config; defaults until a config is served.
    @Volatile var adQualityConfig: AdQualityConfig = AdQualityConfig()
        private set

    // Guards the two start gates so monitoring is set up only once.
    private val monitoringStartLock = Any()
    /**
     * Both gates must be true before monitoring starts, and they may be set in either order.
     */
    private var isMediationStarting: Boolean = false
    /**
     * Once true it is never reset, so setup runs at most once per instance, even if a later config
     * disables Ad Quality.
     */
    private var isMonitoringStarted: Boolean = false

    // One-shot dedup for config:invalid so each bad (field, value) is reported once per process.
    private val reportedInvalidSamplingRates = mutableSetOf<String>()
    /**
     * Keys join field and value with a NUL, so the same value under two fields is reported once
     * per field.
     */
    private val reportedInvalidPatterns = mutableSetOf<String>()

    /**
     * Assigning the sink replaces any sink set earlier, so the last wrapper constructed receives
     * the kit's log lines.
     */
    init {
        // Forward AdQualityKit's log lines through WildLogger.
        AdQualityLogger.sink = { level, line ->
            WildLogger.log(
                line,
                when (level) {
                    AdQualityLogLevel.DEBUG -> LogLevel.DEBUG
                    AdQualityLogLevel.INFO -> LogLevel.INFO
                    AdQualityLogLevel.WARNING -> LogLevel.WARNING
                    AdQualityLogLevel.ERROR -> LogLevel.ERROR
                },
            )
        }

        // Gives the reporter the default config up front, so events arriving before the first
        // served config still have one.
        reporter.onConfigurationChanged(adQualityConfig)
        manager.setAnalyticsHandler { eventName, parameters ->
            val stringParams: Map<String, String> = parameters.mapValues { (_, value) ->
                if (value is Double) {
                    // Keeps doubles in plain decimal form: 1.0 becomes "1", 0.50 becomes "0.5",
                    // and 1.0E-7 becomes "0.0000001" rather than scientific notation.
                    BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
                } else {
                    "$value"
                }
            }
            // The same map goes everywhere, so analytics can't diverge from reporter delivery.
            platformWrapper.sendAnalyticsEvent(eventName, stringParams)
            // Runs after the host analytics send, so a throw from that send skips reporter
            // delivery for this event.
            reporter.report(eventName, stringParams)
            // Surface this event in the debug panel's Analytics tab.
            DebugAnalyticsEventStore.shared.addEvent(DebugAnalyticsEvent(eventName, stringParams))
        }
    }

    /**
     * Compiles ad-quality regex patterns, dropping any that fail up front so the monitor consumes
     * only valid patterns. Each invalid pattern is reported once per process as a `config:invalid`
     * (bad config, ignored, runtime kept) and deduped by (field, pattern).
     */
    private fun compilingPatterns(patterns: List<String>, field: String): List<String> =
        patterns.filter { pattern ->
            val isValid = runCatching { Regex(pattern, RegexOption.IGNORE_CASE) }.isSuccess
            if (!isValid) {
                // Only the report is deduped; an invalid pattern is still dropped on every config
                // change.
                if (reportedInvalidPatterns.add("$field\u0000$pattern")) {
                    // Caps the logged and reported value at 100 characters.
                    val truncated = pattern.take(MAX_REPORTED_PATTERN_LENGTH)
                    WildLogger.log(
                        "[Config] invalid config; ignoring the pattern " +
                            "field=$field value=$truncated reason=invalid_regex",
                        LogLevel.ERROR,
                    )
                    // An empty placement marks a config-level problem that is not tied to any
                    // placement.
                    analytics?.configInvalid(
                        mediation = "",
                        field = field,
                        value = truncated,
                        reason = "invalid_regex",
                    )
                }
            }
            // Only patterns that compiled case-insensitively are kept, and their order is
            // preserved.
            isValid
        }

    // Runs [call] and returns what it threw, or null if it completed.
    private fun failureOf(call: () -> Unit): Throwable? = runCatching(call).exceptionOrNull()

    /**
     * Brings up ad-quality monitoring once mediation is starting and the current served config has
     * AdQualityKit enabled. Runs at most once; a failure to start is logged and never breaks ads.
     */
    private fun startMonitoringIfServed() {
        synchronized(monitoringStartLock) {
            // Either caller may arrive first; whichever completes the second gate triggers setup.
            if (!isMediationStarting || !adQualityConfig.enabled || isMonitoringStarted) return
            // Set before setup, so a setup that throws is logged and never retried.
            isMonitoringStarted = true
            runCatching {
                manager.setupMonitoring(context)
            }.onFailure { error ->
                WildLogger.log(
                    "[Init] ad quality monitoring failed to start error=${error::class.java.simpleName}",
                    LogLevel.ERROR,
                )
            }
        }
    }

    /**
     * This must stay exhaustive; a new AdType fails to compile until it is mapped here.
     */
    private fun AdType.toAdQualityAdType(): AdQualityAdType = when (this) {
        AdType.INTERSTITIAL -> AdQualityAdType.INTERSTITIAL
        AdType.REWARDED -> AdQualityAdType.REWARDED
        AdType.BANNER -> AdQualityAdType.BANNER
    }

    /**
     * Validates an Ad Quality sampling rate, returning values in [0,1] as-is and substituting
     * [defaultRate] for any other (NaN or out-of-range) value. Every invalid rate is reported once
     * per process as a `config:invalid`: bad config, using the default, runtime kept. Deduped by
     * (field, value).
     */
    private fun validSamplingRate(rate: Double, field: String, defaultRate: Double): Double {
        // Bounds are inclusive, so 0.0 and 1.0 are valid and 1.5 or -0.1 fall back to the default.
        val isValid = !rate.isNaN() && rate in 0.0..1.0
        // The value is part of the key, so 1.5 and then 2.0 for the same field produce two
        // reports.
        if (!isValid && reportedInvalidSamplingRates.add("$field\u0000$rate")) {
            WildLogger.log(
                "[Config] invalid config; using the default " +
                    "field=$field value=$rate reason=out_of_range_0_to_1",
                LogLevel.ERROR,
            )
            analytics?.configInvalid(
                mediation = "",
                field = field,
                value = "$rate",
                reason = "out_of_range_0_to_1",
            )
        }
        return if (isValid) rate else defaultRate
    }

    /** Monitors a banner in the ad quality pipeline when enabled. */
    override fun monitorBanner(
        adInfo: WildAdInfo,
        opportunity: BannerViewOpportunity,
        bannerView: View,
        displayedAd: Any?,
    ) {
        // Checks the served toggles only; the sampled monitorsBanners reaches the kit through the
        // provider.
        if (!adQualityConfig.enabled || !adQualityConfig.enableBannerMonitoring) return
        runCatching {
            val params = AdsViewParams(
                placement = opportunity.placementName,
                placementAdType = opportunity.adType,
                providerName = adInfo.adNetworkName,
                adUnit = adInfo.adUnitId,
                revenue = adInfo.revenue,
                mediation = adInfo.mediationId.toString(),
                opportunityId = opportunity.id.toString(),
                adType = adInfo.reportedAdType,
                creativeId = adInfo.creativeId,
                bidCeiling = adInfo.bidCeiling?.toString(),
            )
            // When keys repeat, internalParams override the view params, because the right-hand
            // map wins in Kotlin map addition.
            manager.monitorAd(
                adUnitId = adInfo.adUnitId,
                adType = AdQualityAdType.BANNER,
                adNetworkName = adInfo.adNetworkName,
                metadata = params.dictionary + adInfo.internalParams,
                bannerView = bannerView,
            )
            // Without a displayed ad only the view is monitored, and nothing is recorded as a
            // mediation ad.
            displayedAd?.let { manager.recordMediationAd(it, adUnitId = adInfo.adUnitId, bannerView = bannerView) }
        }.onFailure { error ->
            WildLogger.log(
                "[Banner] ad quality failed to monitor the banner error=${error::class.java.simpleName}",
                LogLevel.ERROR,
            )
        }
    }

    /** Monitors an interstitial/rewarded ad in the ad quality pipeline when enabled. */
    override fun monitorFullScreenAd(
        adInfo: WildAdInfo,
        adOpportunity: AdOpportunityParams,
        shownFrom: Activity?,
        displayedAd: Any?,
    ) {
        // There is no sampling here; interstitial and rewarded ads are monitored whenever Ad
        // Quality is enabled.
        if (!adQualityConfig.enabled) return
        runCatching {
            // Later maps win on key clashes: view params override internal params, which override
            // opportunity params.
            manager.monitorAd(
                adUnitId = adInfo.adUnitId,
                adType = adInfo.reportedAdType.toAdQualityAdType(),
                adNetworkName = adInfo.adNetworkName,
                metadata = adOpportunity.analyticsParams(true) + adInfo.internalParams +
                    adOpportunity.getAdsViewParams(adInfo).dictionary,
                activity = shownFrom,
            )
            // displayedAd is the mediation's ad object; record it against this ad unit.
            displayedAd?.let { manager.recordMediationAd(it, adInfo.adUnitId) }
        }.onFailure { error ->
            WildLogger.log(
                "[Show] ad quality failed to monitor the ad error=${error::class.java.simpleName}",
                LogLevel.ERROR,
            )
        }
    }

    /**
     * Applies a freshly-served configuration. The Ad Quality config is fed to the reporter and
     * stored, banner monitoring is rolled from the served sampling rate, and the served toggles are
     * pushed to AdQualityKit; then, once both mediation activity and an enabled config have been
     * observed, brings up the ad-quality monitoring.
     */
    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        // This is stored before the start gate below, so startMonitoringIfServed sees the new
        // enabled flag.
        val adQuality = newConfig.adQualityConfig
        adQualityConfig = adQuality
        reporter.onConfigurationChanged(adQuality)

        // Banner monitoring: a YES/NO probability check, recomputed from the served rate on every
        // config change.
        monitorsBanners = adQuality.enableBannerMonitoring &&
            bannerSampler.isSampledIn(
                validSamplingRate(
                    rate = adQuality.bannerMonitoringSamplingRate,
                    field = SAMPLING_RATE_FIELD,
                    defaultRate = AdQualityConfig().bannerMonitoringSamplingRate,
                ),
            )

        // A new provider is built on every change, so the kit sees this config's validated values
        // as one set.
        val provider = ServedConfigurationProvider(
            config = adQuality,
            monitorsBanners = monitorsBanners,
            // Valid [0,1] or the default creative-capture rate.
            creativeCaptureSamplingRate =
                if (adQuality.enableCreativeCapture) {
                    validSamplingRate(
                        rate = adQuality.creativeCaptureSamplingRate,
                        field = CREATIVE_CAPTURE_SAMPLING_RATE_FIELD,
                        defaultRate = AdQualityConfig().creativeCaptureSamplingRate,
                    )
                } else {
                    // With capture disabled the rate is forced to 0.0, and the served rate is
                    // neither validated nor reported.
                    0.0
                },
            // Compile, dropping any pattern that fails with config:invalid.
            autoRedirectBlocklistPatterns =
                compilingPatterns(adQuality.autoRedirectBlocklist, "adQualityConfig.autoRedirectBlocklist"),
            autoRedirectAllowlistPatterns =
                compilingPatterns(adQuality.autoRedirectAllowlist, "adQualityConfig.autoRedirectAllowlist"),
        )
        // A failure here is only logged, and the start gate below is still checked.
        runCatching {
            manager.setConfigurationProvider(provider)
        }.onFailure { error ->
            WildLogger.log(
                "[Config] ad quality failed to apply the config error=${error::class.java.simpleName}",
                LogLevel.ERROR,
            )
        }

        // Start monitoring now if mediation is already starting and the served config enables it.
        startMonitoringIfServed()
    }

    /** Latches that mediation is starting, the second start gate. */
    override fun onMediationStarting() {
        // This latch is never cleared, so later calls only re-check the config gate.
        synchronized(monitoringStartLock) { isMediationStarting = true }
        startMonitoringIfServed()
    }

    /**
     * Tells ad quality that an ad (or, with [bannerView], a banner) was closed.
     */
    override fun recordAdClosed(adUnitId: String, bannerView: View?) {
        // The log tag depends on whether a banner view was passed, matching the tags used when
        // monitoring started.
        runCatching { manager.recordAdClosed(adUnitId, bannerView) }.onFailure { error ->
            if (bannerView == null) {
                WildLogger.log(
                    "[Show] ad quality failed to close the ad error=${error::class.java.simpleName}",
                    LogLevel.ERROR,
                )
            } else {
                WildLogger.log(
                    "[Banner] ad quality failed to close the banner error=" +
                        error::class.java.simpleName,
                    LogLevel.ERROR,
                )
            }
        }
    }

    /** Passes the current project id / environment to the reporter. */
    override fun setIdentity(projectId: String, environment: String) {
        reporter.setIdentity(projectId, environment)
    }

    private companion object {
        // Invalid-pattern reports truncate the value to keep the event bounded.
        const val MAX_REPORTED_PATTERN_LENGTH = 100
        // config:invalid field strings for the two probability-gated Ad Quality telemetry rates.
        const val SAMPLING_RATE_FIELD = "adQualityConfig.bannerMonitoringSamplingRate"
        /**
         * These strings appear in config:invalid reports, so renaming them changes the reported
         * field values.
         */
        const val CREATIVE_CAPTURE_SAMPLING_RATE_FIELD = "adQualityConfig.creativeCaptureSamplingRate"
    }
}
