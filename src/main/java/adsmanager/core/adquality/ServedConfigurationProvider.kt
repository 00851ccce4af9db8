package adsmanager.core.adquality

import adsmanager.core.adqualitykit.config.AdQualityConfigurationProvider
import adsmanager.core.configuration.AdQualityConfig

/**
 * The served configuration and gates, adapted for the kit. Pushed to
 * `AdQualityManager.setConfigurationProvider` so AdQualityKit reads the served values rather than
 * its built-in defaults.
 *
 * The toggles read straight from the served config; banner monitoring, the creative-capture
 * sampling rate and the auto-redirect patterns come pre-validated from [AdQualityWrapper].
 */
internal class ServedConfigurationProvider(
    private val config: AdQualityConfig,
    // Whether banner monitoring was rolled in by [AdQualityWrapper] (enableBannerMonitoring and the
    // sampling roll).
    private val monitorsBanners: Boolean,
    override val creativeCaptureSamplingRate: Double,
    override val autoRedirectBlocklistPatterns: List<String>,
    override val autoRedirectAllowlistPatterns: List<String>,
) : AdQualityConfigurationProvider {

    /**
     * Each toggle reads the config captured at construction; a newly served config arrives as a
     * new provider.
     */
    override val isEnabled: Boolean get() = config.enabled

    override val isExternalNavigationMonitoringEnabled: Boolean
        get() = config.enableExternalNavigationMonitoring

    /** Auto-redirect detection also requires the served banner monitoring toggle. */
    override val isAutoRedirectDetectionEnabled: Boolean
        get() = config.enableBannerMonitoring && config.enableAutoRedirectDetection

    /**
     * Blocking is not gated on the banner or detection toggles here, unlike detection above.
     */
    override val isAutoRedirectBlockingEnabled: Boolean
        get() = config.enableAutoRedirectBlocking

    /**
     * This is the served toggle as-is; when it is false the wrapper also passes a sampling rate of
     * 0.0.
     */
    override val isCreativeCaptureEnabled: Boolean
        get() = config.enableCreativeCapture

    override val isCreativeCaptureViewReadingEnabled: Boolean
        get() = config.enableCreativeCaptureViewReading

    /**
     * Unlike the other toggles, this is the sampled result fixed when the provider was built, not
     * the served flag.
     */
    override val isBannerMonitoringEnabled: Boolean get() = monitorsBanners

    override val isBannerRefreshEventsEnabled: Boolean
        get() = config.enableBannerRefreshEvents

    override val isBannerAdNetworkSignalsEnabled: Boolean
        get() = config.enableBannerAdNetworkSignals

    override val isAnalyticsQualitySummaryEnabled: Boolean
        get() = config.enableAnalyticsQualitySummary

    override val isAdvertiserReportingEnabled: Boolean
        get() = config.enableAdvertiserReporting

    override val isWebViewMonitoringEnabled: Boolean
        get() = config.enableWebViewMonitoring

    override val isBannerWebViewMonitoringEnabled: Boolean
        get() = config.enableBannerWebViewMonitoring

    override val isAnalyticsAdvertisedAppFoundEnabled: Boolean
        get() = config.enableAnalyticsAdvertisedAppFound

    override val isAnalyticsStoreNavigationEnabled: Boolean
        get() = config.enableAnalyticsStoreNavigation

    override val isOverlayMonitoringEnabled: Boolean
        get() = config.enableOverlayMonitoring

    /**
     * Null is passed through unchanged.
     */
    override val urlExtractionScript: String get() = config.urlExtractionScript

    // Expose the served sources as-is.
    override val urlParsingPatternsWithSources: Map<String, String>
        get() = config.urlParsingPatternsWithSources
}
