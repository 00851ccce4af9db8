package adsmanager.core.configuration

import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerFormat
import adsmanager.core.api.BannerSpanFamily

/**
 * Layout settings for automatic banner placement.
 */
interface IBannerPlacementConfig {
    /** Master switch for config-driven automatic display. */
    val enabled: Boolean
    /** When `false`, never auto-show on the app's first session. */
    val enabledOnFirstSession: Boolean
    /** When `false`, never auto-show for paying users. */
    val enabledForPayingUser: Boolean
    /**
     * Neither gap declares a unit or range here; values pass through as implementations supply
     * them.
     */
    val bannerEdgeGap: Double
    val sideBannerEdgeGap: Double
    /** Banner height in dp. */
    val bannerHeightDp: Double
    /** Requested banner format; `null` keeps the default behavior. */
    val bannerFormat: BannerFormat?
    val fullEdgeSpanFamily: BannerSpanFamily?
    /** Maximum side banner width as a fraction of the screen width. */
    val cornerWidthCapFraction: Double
    /**
     * Unlike bannerFormat and fullEdgeSpanFamily, this is non-null, so every implementation must
     * name a position.
     */
    val automaticPosition: BannerAutoPosition
    val sideBannerUnderCutout: Boolean
    /** Edge margin in points / dp. */
    val edgeMarginPoints: Double
    /** Edge margin in pixels. */
    val edgeMarginPixels: Double
    val avoidTappableInsets: Boolean
    /**
     * Declared separately from enabled; this interface defines no rule combining the two flags.
     */
    val enableAutomaticDisplay: Boolean
    /** Delay before the banner is shown, in seconds. */
    val showDelaySeconds: Double
    val pauseAutoRefreshDuringFullScreenAds: Boolean
}
