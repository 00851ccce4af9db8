/*
 * Error message keys for the TikTok adapter.
 */
package com.brirarix.libs.ads.adnets.tiktok

internal const val BANNERS_NOT_SUPPORTED = "BannersNotSupported"
internal const val FAILED_TO_DISPLAY_REWARDED = "FailedToDisplayRewarded"
