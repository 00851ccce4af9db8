/*
 * Defines the error codes that the show paths report as view errors, and the reward id "1" that is
 * passed when a rewarded bid is shown.
 */
package com.brirarix.libs.ads.adnets.mintegral

const val PROVIDER_NOT_INITIALIZED = "ProviderNotYetInitialized"
const val ATTEMPTING_TO_SHOW_UN_CACHED_INTERSTITIAL = "AttemptingToShowUnCachedInterstitial"
const val ATTEMPTING_TO_SHOW_UN_CACHED_REWARDED_VIDEO = "AttemptingToShowUnCachedRewardedVideo"
const val INTERSTITIAL_NOT_READY_TO_SHOW = "InterstitialNotReadyToShow"
const val REWARDED_NOT_READY_TO_SHOW = "RewardedNotReadyToShow"
const val BANNERS_NOT_SUPPORTED = "BannersNotSupported"
const val WATERFALLS_NOT_SUPPORTED = "WaterfallsNotSupported"
const val MINTEGRAL_DEFAULT_REWARD_ID = "1"
