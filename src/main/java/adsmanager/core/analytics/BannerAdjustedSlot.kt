/*
 * Holds one ad slot's optional ad, duration, value, eligibility, blacklist and cache-age data, and
 * derives a readable name from its type and index.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdType
import adsmanager.core.mediation.IWildFullScreenAd

data class BannerAdjustedSlot(
    val adType: AdType,
    val index: Int,
    val present: Boolean,
    val ad: IWildFullScreenAd? = null,
    val durationSeconds: Double? = null,
    val durationFromTable: Boolean? = null,
    val value: Double? = null,
    val eligible: Boolean? = null,
    val blacklisted: Boolean = false,
    val cacheAgeSeconds: Double? = null
) {
    val name: String
        get() = name(adType, index)

    companion object {
        fun name(adType: AdType, index: Int): String {
            // Every type but REWARDED gets the interstitial prefix, so REWARDED index 2 gives
            // rewarded_2 and BANNER index 2 gives interstitial_2.
            val prefix = if (adType == AdType.REWARDED) "rewarded" else "interstitial"
            return "${prefix}_$index"
        }
    }
}
