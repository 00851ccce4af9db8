/*
 * AdColony settings: app id, zone ids, and the interstitial and rewarded video zones; provider id
 * and test mode have defaults.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AdColonyConfig(
    override val id: AdsProvider = AdsProvider.ADCOLONY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val appId: String,
    val zoneIds: List<String>,
    val interstitialZoneId: String,
    val rewardedVideoZoneId: String,
) : AdsProviderConfig
