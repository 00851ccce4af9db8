package com.moloco.sdk.internal.unity_bridge

import com.moloco.sdk.publisher.MolocoAdError

/**
 * What Unity hears of a show, by ad unit id.
 */
interface MolocoUnityShowCallback {
    fun onAdClicked(adUnitId: String)

    fun onAdHidden(adUnitId: String)

    fun onAdShowFailed(adUnitId: String, molocoAdError: MolocoAdError)

    fun onAdShowSuccess(adUnitId: String)
}
