/*
 * Receives the result of an interstitial load and relays it to the Unity load callback, tagged
 * with the id b and posted to the handler so it runs on that handler's thread. On success it first
 * calls a.a.put(b, c) with the loaded ad, so that entry is in place before the callback runs.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.a
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

class `a$a`(
    val a: a,
    val b: String,
    val c: InterstitialAd,
    val d: Handler,
    val e: MolocoUnityLoadCallback,
) : AdLoad.Listener {
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        d.post {
            e.onAdLoadFailed(b, molocoAdError)
        }
    }

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        a.a.put(b, c)
        d.post {
            e.onAdLoadSuccess(b)
        }
    }
}
