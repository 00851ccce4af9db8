package com.moloco.sdk.internal.unity_bridge

import com.moloco.sdk.publisher.MolocoAdError

/**
 * What Unity hears of a load, by the id it loaded under.
 */
interface MolocoUnityLoadCallback {
    fun onAdLoadFailed(id: String, molocoAdError: MolocoAdError)

    fun onAdLoadSuccess(id: String)
}
