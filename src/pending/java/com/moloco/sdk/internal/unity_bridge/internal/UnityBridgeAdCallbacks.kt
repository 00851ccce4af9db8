/*
 * Handles the end of ad creation for the Unity bridge and the MAX mediation adapter. For an
 * interstitial, a creation error goes straight to the load callback. Otherwise the code looks up
 * an earlier ad by id in owner.a.delegate, and the new ad is loaded with a listener that records
 * it on success. Native ad completion is forwarded unchanged to the adapter.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.app.Activity
import android.os.Handler

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd

private fun interstitialCreated(
    handler: Handler,
    owner: a,
    id: String,
    ad_unit_id: String,
    callback: MolocoUnityLoadCallback,
    ad: InterstitialAd?,
    error: MolocoAdError.AdCreateError?,
) {
    if (error != null) {
        handler.post { callback.onAdLoadFailed(id, error) }
        return
    }
    val molocoInterstitialAd = ad!!

    val previousMolocoAd = owner.a.delegate[id] as InterstitialAd?
    if (previousMolocoAd != null) {
        // An earlier ad that is still loaded blocks the reload: the caller gets a failure, must
        // show that ad or use another id, and the new ad is never loaded.
        if (previousMolocoAd.isLoaded()) {
            f0Post@ handler.post {
                callback.onAdLoadFailed(
                    id,
                    MolocoAdError.AdShowError(
                        MolocoAdError.ErrorCode.API_ERROR.createDescription(
                            "Interstitial ad with ID: $id has already been loaded. " +
                                "Please show existing ad or load another instance of ad with different ad unit."
                        )
                    )
                )
            }
            return
        } else {
            // An earlier ad that is no longer loaded is destroyed before the new one takes its
            // place.
            previousMolocoAd.destroy()
        }
    }

    // Loads into the new ad; the listener stores it under the ad unit id on success
    molocoInterstitialAd.load(
        ad_unit_id,
        `a$a`(
            owner,
            id,
            molocoInterstitialAd,
            handler,
            callback
        )
    )
}

/**
 * Passes every argument unchanged and in the same order to a static method on
 * MolocoMediationAdapter, and returns its result.
 */
private fun nativeAdCreated(
    adapter: MolocoMediationAdapter,
    finalFormat: MaxAdFormat,
    listener: MaxAdViewAdapterListener,
    parameters: MaxAdapterResponseParameters,
    activity: Activity,
    nativeAd: NativeAd?,
    molocoAdError: MolocoAdError.AdCreateError?,
) = MolocoMediationAdapter.`$r8$lambda$XI5g3kBiOPue7ZdoEgoKhg6D5hU`(
    adapter,
    finalFormat,
    listener,
    parameters,
    activity,
    nativeAd,
    molocoAdError,
)
