package io.adn.sdk.internal.ui.common.mraid

/** Where the ad is placed, as the ad's script reads it (mraid.getPlacementType()). */
internal enum class MraidPlacementType(val value: String) {
    Inline("inline"),
    Interstitial("interstitial"),
}
