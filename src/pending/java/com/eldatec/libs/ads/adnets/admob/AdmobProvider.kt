package com.eldatec.libs.ads.adnets.admob

private const val BANNER_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/6300978111"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/1033173712"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/5224354917"

/**
 * Shares its value with TIMEOUT_PLACEMENT, so the string alone can't tell them apart.
 */
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
