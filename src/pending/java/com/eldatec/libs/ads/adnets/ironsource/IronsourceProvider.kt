package com.eldatec.libs.ads.adnets.ironsource

/**
 * Two constants share "X" and the two guaranteed-fill placements share "0", so compare these by
 * name, not by value.
 */
private const val APP_ID_GUARANTEED_FILL = "IRONSOURCE_APP_KEY"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "0"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "0"
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
