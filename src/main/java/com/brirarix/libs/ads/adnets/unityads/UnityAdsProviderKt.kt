/*
 * Declares the file-private Unity Ads app id and a placement name for each ad type, with one
 * shared value for the no-fill and timeout cases.
 */
package com.brirarix.libs.ads.adnets.unityads

private const val APP_ID_GUARANTEED_FILL = "UNITY_APP_ID_PLACEHOLDER"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "interstitial01"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "rewarded01"
private const val BANNER_GUARANTEED_FILL_PLACEMENT = "banner01"
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
