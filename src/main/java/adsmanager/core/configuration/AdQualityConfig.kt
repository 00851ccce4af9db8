package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Ad quality monitoring configuration.
 * Controls WebView, overlay, and signal extraction behavior.
 */
@Serializable
data class AdQualityConfig(
    val enabled: Boolean = false,

    // MARK: - Core Monitoring Flags

    val enableWebViewMonitoring: Boolean = true,

    val enableExternalNavigationMonitoring: Boolean = true,

    val enableOverlayMonitoring: Boolean = true,

    // MARK: - Banner Quality Monitoring

    val enableBannerMonitoring: Boolean = false,

    val enableBannerWebViewMonitoring: Boolean = true,

    val enableBannerAdNetworkSignals: Boolean = true,

    val enableBannerRefreshEvents: Boolean = true,

    val bannerMonitoringSamplingRate: Double = 1.0,

    // MARK: - Automatic Redirection Detection

    val enableAutoRedirectDetection: Boolean = false,

    val enableAutoRedirectBlocking: Boolean = false,

    val autoRedirectBlocklist: List<String> = emptyList(),

    val autoRedirectAllowlist: List<String> = emptyList(),

    // MARK: - Advertiser Signal Reporting

    val enableAdvertiserReporting: Boolean = true,

    // MARK: - Analytics Toggles

    val enableAnalyticsAdvertisedAppFound: Boolean = true,

    val enableAnalyticsStoreNavigation: Boolean = true,

    val enableAnalyticsQualitySummary: Boolean = true,

    // MARK: - App-Level Reporting

    val enableReporting: Boolean = false,

    val reportingURL: String = "",

    val reportingTimeoutSeconds: Double = 10.0,

    // MARK: - URL Extraction Script

    val urlExtractionScript: String = "",

    // MARK: - URL Parsing Patterns

    val urlParsingPatternsWithSources: Map<String, String> = emptyMap(),

    // MARK: - Creative Capture

    val enableCreativeCapture: Boolean = false,

    val creativeCaptureSamplingRate: Double = 0.1,

    val enableCreativeCaptureViewReading: Boolean = false
)
