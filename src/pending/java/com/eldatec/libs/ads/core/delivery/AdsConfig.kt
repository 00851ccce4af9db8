/*
 * Holds the enable flags for the whole system and for each ad format, along with per-provider
 * setup maps, the primary and fallback network waterfalls, RTB settings and user data. fiu and
 * sessionId read straight through to userData.
 */
package com.eldatec.libs.ads.core.delivery

import com.eldatec.libs.ads.core.domain.AdType

data class AdsConfig(
        val enable: Boolean,
        val bannersEnable: Boolean,
        val bannersReloadWait: Float,
        val interstitialsEnable: Boolean,
        val videosEnable: Boolean,
        val providersSetup: Map<String, Map<String, String>>,
        val networks: NetworksConfig,
        val fallbackNetworks: NetworksConfig,
        val rtbConfig: RTBConfig,
        val userData: UserData
) {
    val fiu: String get() = userData.fiu
    val sessionId: String get() = userData.sessionId

    /**
     * Only the primary networks are read, never fallbackNetworks. Because the when has no else
     * branch, a new AdType value will not compile until it gets a case here.
     */
    fun getTrackingId(adType: AdType): String {
        return when (adType) {
            AdType.BANNER -> networks.bannersTrackingId
            AdType.INTERSTITIAL -> networks.interstitialsTrackingId
            AdType.REWARDED_VIDEO -> networks.videosTrackingId
        }
    }
}
