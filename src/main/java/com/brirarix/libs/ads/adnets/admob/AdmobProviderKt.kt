package com.brirarix.libs.ads.adnets.admob

import com.brirarix.libs.ads.core.domain.AdType

/**
 * Test-mode ad unit ids for guaranteed fill, one per ad type.
 */
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "ADMOB_INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "ADMOB_VIDEO_AD_UNIT_ID_PLACEHOLDER"
private const val BANNER_GUARANTEED_FILL_PLACEMENT = "ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER"
/**
 * No-fill and timeout test modes use the same placement id.
 */
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

/**
 * The reason a show that threw is reported with: the ad type and the error's message.
 */
internal fun getFailedShowingAdErrorMessage(t: Throwable, adType: AdType): String =
    "FailedShowing${adType}Ad: ${t.message ?: t.javaClass.simpleName}"
