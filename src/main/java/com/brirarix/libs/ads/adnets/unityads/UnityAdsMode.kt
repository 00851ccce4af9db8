/*
 * Maps the RTB flag to a mode: true gives HeaderBidding, false gives Waterfall.
 */
package com.brirarix.libs.ads.adnets.unityads

internal enum class UnityAdsMode {
    Waterfall,
    HeaderBidding;

    companion object {
        fun from(isRTBEnabled: Boolean) = if (isRTBEnabled) HeaderBidding else Waterfall
    }
}
