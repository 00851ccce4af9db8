/*
 * Names the ad formats monitoring distinguishes, each with a lowercase string value; interstitial
 * and rewarded count as fullscreen.
 */
package adsmanager.core.adqualitykit.models

/**
 * Ad type for quality monitoring.
 */
public enum class AdQualityAdType(public val stringValue: String) {
    UNKNOWN("unknown"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    public val isFullscreen: Boolean
        get() = this == INTERSTITIAL || this == REWARDED
}
