/*
 * Message strings for the Chartboost adapter, covering an uninitialized provider, video and
 * interstitial not ready in WTF and RTB variants, unsupported banners, and test mode set to no
 * fill.
 */
package com.brirarix.libs.ads.adnets.chartboost

const val PROVIDER_NOT_INITIALIZED = "Provider not initialized"
const val VIDEO_NOT_READY_TO_SHOW_FROM_WTF = "VideoNotReadyToShowFromWtf"
const val VIDEO_NOT_READY_TO_SHOW_FROM_RTB = "VideoNotReadyToShowFromRtb"
const val INTERSTITIAL_NOT_READY_TO_SHOW_FROM_WTF = "InterstitialNotReadyToShowFromWtf"
const val INTERSTITIAL_NOT_READY_TO_SHOW_FROM_RTB = "InterstitialNotReadyToShowFromRtb"
const val BANNERS_NOT_SUPPORTED = "BannersNotSupported"
const val TEST_MODE_ENABLED_AND_SET_TO_NO_FILL = "TestModeEnabledAndSetToNoFill"
