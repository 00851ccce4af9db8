/*
 * Holds file-private AppLovin settings: an SDK key, one guaranteed-fill placement per ad format,
 * and placements for the no-fill and timeout cases.
 */
package com.eldatec.libs.ads.adnets.applovin

private const val SDK_KEY_GUARANTEED_FILL = "YOUR_APPLOVIN_SDK_KEY"

private const val BANNER_GUARANTEED_FILL_PLACEMENT = "YOUR_APPLOVIN_BANNER_ZONE_ID"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "YOUR_APPLOVIN_INTERSTITIAL_ZONE_ID"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "YOUR_APPLOVIN_VIDEO_ZONE_ID"

private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
