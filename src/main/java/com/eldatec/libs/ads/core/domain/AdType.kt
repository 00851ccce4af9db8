/*
 * Lists the three ad formats, gives each a fixed string name, and marks which formats are cached.
 */
package com.eldatec.libs.ads.core.domain

enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO;

    override fun toString(): String {
        return when (this) {
            BANNER -> "banner"
            INTERSTITIAL -> "interstitial"
            REWARDED_VIDEO -> "rewardedVideo"
        }
    }

    /**
     * True for interstitial and rewarded video; banners are never cached.
     */
    fun shouldCache(): Boolean {
        return this != BANNER
    }

}
