package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Centralized tunable knobs and per-ad-unit duration tables for
 * cost-adjusted ad scheduling.
 *
 * [durationTable] maps a provider key to per-key duration values.
 * Empty by default.
 */
@Serializable
data class CostAdjustedConfig(
    /**
     * Banner displacement percentage threshold. Values outside
     * `[0.0, 2.0]` resolve to `0.0`.
     */
    val bannerDisplacementPercentageThreshold: Double = 0.0,

    /** Banner candidate buffer entry limit. */
    val bannerBufferSize: Int = 5,

    /** Buffered banner candidate time-to-live in seconds. */
    val bannerBufferEntryTtlSeconds: Double = 120.0,

    /** Maximum banner duration in seconds. */
    val bannerDurationCeilSeconds: Double = 600.0,

    /** Minimum banner duration in seconds. */
    val bannerDurationFloorSeconds: Double = 5.0,

    /** Grace period (seconds) allowed for a banner to load. */
    val bannerLoadGraceSeconds: Double = 5.0,

    /** Fallback duration (seconds) for interstitial fills with no table value. */
    val defaultInterstitialDurationSeconds: Double = 22.0,

    /** Fallback duration (seconds) for rewarded fills with no table value. */
    val defaultRewardedDurationSeconds: Double = 40.0,

    /** Per-ad-unit duration table, keyed by provider and then by an inner key. */
    val durationTable: Map<String, Map<String, Double>> = emptyMap(),

    /** Version of the duration table. */
    val durationTableVersion: String = "",

    /** Banner configuration block. */
    val bannerAdjustedConfig: BannerAdjustedConfig = BannerAdjustedConfig(),

    /** Interstitial / rewarded duration configuration block. */
    val durationAdjustedConfig: DurationAdjustedConfig = DurationAdjustedConfig()
) {
    /** Configured threshold if it lies within `[0.0, 2.0]`, otherwise `0.0`. */
    val resolvedBannerDisplacementPercentageThreshold: Double
        get() = bannerDisplacementPercentageThreshold.takeIf { it in 0.0..2.0 } ?: 0.0

    /** True when the configured threshold was outside `[0.0, 2.0]` (or NaN). */
    val bannerDisplacementPercentageThresholdClamped: Boolean
        get() = resolvedBannerDisplacementPercentageThreshold != bannerDisplacementPercentageThreshold
}
