/*
 * AdnSdk's fullscreen ad instance factories, out of AdnSdk.kt until the ad handler they build
 * (FullscreenAdHandler through SdkManager.getFullscreenAdInstance) compiles: these lines go back into AdnSdk
 * between getBidToken and getNativeAdInstance.
 */
package io.adn.sdk.publisher

import android.app.Activity
import io.adn.sdk.internal.domain.management.SdkManager

public object AdnSdk {
    /**
     * Returns an [AdnFullscreenAd] instance that manages the full lifecycle of an Interstitial ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     *
     * @see [AdnFullscreenAd]
     */
    @JvmStatic
    public fun getInterstitialAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd {
        // The two fullscreen factories differ only in the placement they pass to
        // SdkManager.getFullscreenAdInstance.
        return SdkManager.getFullscreenAdInstance(
            AdnAdPlacement.INTERSTITIAL,
            activity,
            listener,
        )
    }

    /**
     * Returns an [AdnFullscreenAd] instance that manages the full lifecycle of a Rewarded ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     *
     * @see [AdnFullscreenAd]
     */
    @JvmStatic
    public fun getRewardedAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd {
        return SdkManager.getFullscreenAdInstance(
            AdnAdPlacement.REWARDED,
            activity,
            listener,
        )
    }

}
