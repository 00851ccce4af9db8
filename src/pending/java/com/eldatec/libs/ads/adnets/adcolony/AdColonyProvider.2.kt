package com.eldatec.libs.ads.adnets.adcolony

private const val APP_ID_GUARANTEED_FILL = "YOUR_ADCOLONY_APP_ID"
private const val ZONE_ID_INTERSTITIAL_GUARANTEED_FILL = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID"
private const val ZONE_ID_VIDEO_GUARANTEED_FILL = "YOUR_ADCOLONY_VIDEO_ZONE_ID"

/**
 * Shares its value with TIMEOUT_PLACEMENT, so the string alone can't tell them apart.
 */
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
