/*
 * Relays each interstitial show event (click, hide, show failure, show success) to the Unity show
 * callback. Every event is posted to the handler, so the callbacks run on that handler's thread
 * rather than on the thread the event arrives on. Each callback is given the ad unit id taken from
 * the ad or the error.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

class `a$b`(
    val a: Handler,
    val b: MolocoUnityShowCallback,
) : InterstitialAdShowListener {
    override fun onAdClicked(molocoAd: MolocoAd) {
        a.post {
            b.onAdClicked(molocoAd.adUnitId)
        }
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        a.post {
            b.onAdHidden(molocoAd.adUnitId)
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        a.post {
            b.onAdShowFailed(molocoAdError.adUnitId, molocoAdError)
        }
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        a.post {
            b.onAdShowSuccess(molocoAd.adUnitId)
        }
    }
}
