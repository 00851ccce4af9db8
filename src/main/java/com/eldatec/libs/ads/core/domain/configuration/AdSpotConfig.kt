/*
 * Settings for the ADSPOT provider: app id plus interstitial and rewarded video placement ids.
 */
package com.eldatec.libs.ads.core.domain.configuration

/**
 * Unlike the AdColony and AdMob configs, this one also sets status, defaulting to ACTIVE with no
 * reasons.
 */
data class AdSpotConfig(
    override val id: AdsProvider = AdsProvider.ADSPOT,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String,
    val interstitialPlacementId: String,
    val rewardedVideoPlacementId: String,
) : AdsProviderConfig
