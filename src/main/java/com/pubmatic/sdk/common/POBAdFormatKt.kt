/*
 * Classifies POBAdFormat values as fullscreen (interstitial, rewarded, app open) or MREC, exposed
 * to Java as POBAdFormatKt.
 */
@file:JvmName("POBAdFormatKt")

package com.pubmatic.sdk.common

val POBAdFormat.isFullscreenAd: Boolean
    get() = when (this) {
        POBAdFormat.INTERSTITIAL, POBAdFormat.REWARDEDAD, POBAdFormat.APP_OPEN_AD -> true
        else -> false
    }

val POBAdFormat.isMrec: Boolean
    get() = when (this) {
        POBAdFormat.MREC, POBAdFormat.BANNER_AND_MREC -> true
        else -> false
    }
