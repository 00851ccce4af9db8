/*
 * Message strings for the Audience Network adapter: not-ready and no-longer-valid messages for
 * video and interstitial, each in RTB and WTF forms, plus banner-specific messages.
 */
package com.brirarix.libs.ads.adnets.facebook

const val VIDEO_NOT_READY_TO_SHOW_FROM_WTF = "VideoNotReadyToShowFromWtf"
const val VIDEO_NOT_READY_TO_SHOW_FROM_RTB = "VideoNotReadyToShowFromRtb"
const val INTERSTITIAL_NOT_READY_TO_SHOW_FROM_WTF = "InterstitialNotReadyToShowFromWtf"
const val INTERSTITIAL_NOT_READY_TO_SHOW_FROM_RTB = "InterstitialNotReadyToShowFromRtb"
const val VIDEO_NOT_VALID_ANYMORE_FROM_RTB = "VideoNotValidAnymoreFromRtb"
const val VIDEO_NOT_VALID_ANYMORE_FROM_WTF = "VideoNotValidAnymoreFromWtf"
const val INTERSTITIAL_NOT_VALID_ANYMORE_FROM_RTB = "InterstitialNotValidAnymoreFromRtb"
const val INTERSTITIAL_NOT_VALID_ANYMORE_FROM_WTF = "InterstitialNotValidAnymoreFromWtf"
/**
 * Unlike the other values, this string carries a lowercase facebook prefix.
 */
const val BANNERS_DO_NOT_CACHE = "facebookBannersDoNotCache"
const val USE_SHOW_BANNER_METHOD_INSTEAD = "UseShowBannerMethodInstead"
/**
 * FacebookBanner writes this same text inline at the start of its load error messages.
 */
const val FAILED_TO_LOAD_BANNER = "FailedToLoadBanner"
