package io.adn.sdk.publisher

/**
 * The ad formats a bid can be requested for; value is the name used in log messages.
 */
public enum class AdnAdPlacement(public val value: String) {
    INTERSTITIAL("Interstitial"),
    REWARDED("Rewarded"),
    NATIVE("Native"),
}
