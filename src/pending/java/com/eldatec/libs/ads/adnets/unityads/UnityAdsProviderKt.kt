/*
 * Fixed placement ids and app id that UnityAdsProvider uses in test mode, picked by test mode and
 * ad type.
 */
@file:JvmName("UnityAdsProviderKt")

package com.eldatec.libs.ads.adnets.unityads

internal const val VIDEO_GUARANTEED_FILL_PLACEMENT = "rewarded01"
internal const val BANNER_GUARANTEED_FILL_PLACEMENT = "banner01"
internal const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "interstitial01"
internal const val NO_FILL_PLACEMENT = "X"
internal const val TIMEOUT_PLACEMENT = "X"
internal const val APP_ID_GUARANTEED_FILL = "UNITY_ADS_TEST_GAME_ID"
