package adsmanager.core.configuration

import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerFormat
import adsmanager.core.api.BannerSpanFamily
import kotlinx.serialization.Serializable

/**
 * A nullable mirror of [BannerPlacementConfig] used as the per-placement override layer.
 * Every field is optional — a non-null value overrides the global default, a null value
 * inherits it.
 *
 * Note: [edgeMarginPoints] and [edgeMarginPixels] inherit/override as a pair.
 */
@Serializable
data class NullableBannerPlacementConfig(
    val enabled: Boolean? = null,
    val enableAutomaticDisplay: Boolean? = null,
    val automaticPosition: BannerAutoPosition? = null,
    val enabledOnFirstSession: Boolean? = null,
    val enabledForPayingUser: Boolean? = null,
    val avoidTappableInsets: Boolean? = null,
    val sideBannerUnderCutout: Boolean? = null,
    val sideBannerEdgeGap: Double? = null,
    val bannerEdgeGap: Double? = null,
    val bannerHeightDp: Double? = null,
    val cornerWidthCapFraction: Double? = null,
    val fullEdgeSpanFamily: BannerSpanFamily? = null,
    val pauseAutoRefreshDuringFullScreenAds: Boolean? = null,
    val edgeMarginPoints: Double? = null,
    val edgeMarginPixels: Double? = null,
    val bannerFormat: BannerFormat? = null,
    val showDelaySeconds: Double? = null,
    // Ignored by toConfig; the global value is always used.
    val adaptiveBanner: Boolean? = null,
) {
    /** Resolves this nullable override against the global defaults, field by field. */
    fun toConfig(globalBannerPlacementConfig: BannerPlacementConfig): BannerPlacementConfig {
        // The two edge-margin fields inherit/override as a whole — set if either form
        // (points or pixels) is non-null; the missing one then becomes 0.
        val hasEdgeMarginOverride = edgeMarginPoints != null || edgeMarginPixels != null

        // Every other field falls back on its own, so a null override can never clear a global
        // value. adaptiveBanner comes from the global config even when the override sets it.
        return BannerPlacementConfig(
            enabled = enabled ?: globalBannerPlacementConfig.enabled,
            enableAutomaticDisplay = enableAutomaticDisplay ?: globalBannerPlacementConfig.enableAutomaticDisplay,
            automaticPosition = automaticPosition ?: globalBannerPlacementConfig.automaticPosition,
            enabledOnFirstSession = enabledOnFirstSession ?: globalBannerPlacementConfig.enabledOnFirstSession,
            enabledForPayingUser = enabledForPayingUser ?: globalBannerPlacementConfig.enabledForPayingUser,
            avoidTappableInsets = avoidTappableInsets ?: globalBannerPlacementConfig.avoidTappableInsets,
            sideBannerUnderCutout = sideBannerUnderCutout ?: globalBannerPlacementConfig.sideBannerUnderCutout,
            sideBannerEdgeGap = sideBannerEdgeGap ?: globalBannerPlacementConfig.sideBannerEdgeGap,
            bannerEdgeGap = bannerEdgeGap ?: globalBannerPlacementConfig.bannerEdgeGap,
            bannerHeightDp = bannerHeightDp ?: globalBannerPlacementConfig.bannerHeightDp,
            cornerWidthCapFraction = cornerWidthCapFraction ?: globalBannerPlacementConfig.cornerWidthCapFraction,
            fullEdgeSpanFamily = fullEdgeSpanFamily ?: globalBannerPlacementConfig.fullEdgeSpanFamily,
            pauseAutoRefreshDuringFullScreenAds = pauseAutoRefreshDuringFullScreenAds
                ?: globalBannerPlacementConfig.pauseAutoRefreshDuringFullScreenAds,
            edgeMarginPoints = if (hasEdgeMarginOverride) {
                // When only pixels is overridden, points becomes 0 rather than the global value,
                // so a placement never mixes an overridden margin with an inherited one. Example:
                // override pixels 8 with global points 4 and pixels 2 gives points 0, pixels 8.
                edgeMarginPoints ?: 0.0
            } else {
                // This is reached only when both margin fields are null, and the global pair is
                // then copied unchanged.
                globalBannerPlacementConfig.edgeMarginPoints
            },
            edgeMarginPixels = if (hasEdgeMarginOverride) {
                // This mirrors the points branch: an override that sets only points yields pixels
                // 0, not the global pixels.
                edgeMarginPixels ?: 0.0
            } else {
                // It shares the points branch's condition, so the two margins always come from the
                // same source.
                globalBannerPlacementConfig.edgeMarginPixels
            },
            bannerFormat = bannerFormat ?: globalBannerPlacementConfig.bannerFormat,
            showDelaySeconds = showDelaySeconds ?: globalBannerPlacementConfig.showDelaySeconds,
            adaptiveBanner = globalBannerPlacementConfig.adaptiveBanner,
        )
    }
}
