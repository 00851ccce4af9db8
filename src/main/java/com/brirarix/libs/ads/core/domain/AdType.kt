/*
 * Lists the ad formats, marks every format except banners as cacheable, and gives each a fixed
 * lowercase or camel-case string form.
 */
package com.brirarix.libs.ads.core.domain

enum class AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO;

    fun shouldCache(): Boolean {
        return this != BANNER
    }

    override fun toString(): String {
        return when (this) {
            BANNER -> "banner"
            INTERSTITIAL -> "interstitial"
            NATIVE -> "native"
            REWARDED_VIDEO -> "rewardedVideo"
        }
    }

}
