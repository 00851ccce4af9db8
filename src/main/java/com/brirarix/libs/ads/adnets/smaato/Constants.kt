/*
 * Fixed error names for an interstitial or rewarded ad not ready to show, and for unsupported
 * banners.
 */
package com.brirarix.libs.ads.adnets.smaato

internal const val INTERSTITIAL_NOT_READY_TO_SHOW = "InterstitialNotReadyToShow"
internal const val REWARDED_NOT_READY_TO_SHOW = "RewardedNotReadyToShow"
internal const val BANNER_NOT_SUPPORTED = "BannersNotSupported"
