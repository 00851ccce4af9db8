/*
 * Maps each ad type to a fixed integer id: Banner 0, Interstitial 1, Rewarded 2, Native 3.
 */
@file:JvmName("SessionParamsKt")

package io.bidmachine

internal fun AdsType.getAdsTypeId(): Int {
    return when (this) {
        AdsType.Banner -> 0
        AdsType.Interstitial -> 1
        AdsType.Rewarded -> 2
        AdsType.Native -> 3
        else -> throw NoWhenBranchMatchedException()
    }
}
