/*
 * Fixed error messages for the MoPub adapter. The first three are short codes and the last is a
 * readable sentence.
 */
package com.brirarix.libs.ads.adnets.mopub

const val PROVIDER_NOT_INITIALIZED = "ProviderNotInitialized"
const val NO_INTERSTITIAL_READY_TO_SHOW = "NoInterstitialReadyToShow"
const val NO_REWARDED_READY_TO_SHOW = "NoRewardedReadyToShow"
const val CANNOT_CACHE_BANNERS_IN_SHOW = "Cannot cache Banner using show() method, use showBanner() instead"
