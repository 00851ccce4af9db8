package com.brirarix.libs.ads.core.domain.configuration

/**
 * Contains the ad unit ids for the different ad formats.
 *
 * @property rewardedVideo id to request a rewarded video ad to the ad provider's servers.
 * @property interstitial id to request a interstitial ad to the ad provider's servers.
 * @property banner id to request a banner ad to the ad provider's servers.
 */
data class UnitId(val rewardedVideo: String, val interstitial: String, val banner: String)
