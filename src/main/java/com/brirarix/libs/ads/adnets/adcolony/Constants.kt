/*
 * Names the ad option key and the error reason strings used when AdColony cannot cache or show an
 * ad; each value equals a literal written in AdColonyProvider.
 */
package com.brirarix.libs.ads.adnets.adcolony

/**
 * Key under which cacheBid passes the bid payload to AdColony.
 */
const val AD_MARKUP_OPTION = "adm"

const val DOES_NOT_SUPPORT_SHOWING_BANNERS_FROM_RTB = "DoesNotSupportShowingBannersFromRtb"

const val DOES_NOT_SUPPORT_SHOWING_BANNERS_FROM_WATERFALLS = "DoesNotSupportShowingBannersFromWaterfalls"

const val NOT_INITIALIZE_FOR_WTF_OR_INTERSTITIAL_EXPIRED = "NotInitializedForWaterfallsOrInterstitialExpired"

const val NOT_INITIALIZE_FOR_WTF_OR_VIDEO_EXPIRED = "NotInitializedForWaterfallsOrVideoAdHasExpired"

const val NOT_INITIALIZED_FOR_RTB_OR_INTERSTITIAL_AD_HAS_EXPIRED = "NotInitializedForRtbOrInterstitialAdHasExpired"

const val NOT_INITIALIZED_FOR_RTB_OR_VIDEO_AD_HAS_EXPIRED = "NotInitializedForRtbOrVideoAdHasExpired"
