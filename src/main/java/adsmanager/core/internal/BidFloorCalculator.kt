package adsmanager.core.internal

import adsmanager.core.api.AdType

private const val PREVIOUS_SESSION_SOURCE = "PREVIOUS_SESSION"

/**
 * Only INTERSTITIAL and REWARDED belong here; every other ad type is excluded.
 */
internal val AD_ID_MULTIPLIER_TYPES = listOf(AdType.INTERSTITIAL, AdType.REWARDED)
