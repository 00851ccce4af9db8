/*
 * AdnSdk's ad instance factories, out of AdnSdk.kt until the ad handlers they build (FullscreenAdHandler
 * through SdkManager.getFullscreenAdInstance, NativeAdHandler) compile: these lines go back into AdnSdk
 * between getBidToken and logSdkDebugInfo.
 */
package io.adn.sdk.publisher

import android.app.Activity
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.internal.domain.handler.NoOpAdHandler
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.bidmachine.b
import io.bidmachine.k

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

    /**
     * Returns an [AdnNativeAd] instance that manages the full lifecycle of a Native ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     * @param inAppBrowserLauncher Optional custom in-app browser launcher.
     *
     * @see [AdnNativeAd]
     */
    @JvmStatic
    public fun getNativeAdInstance(
        activity: Activity,
        listener: AdnNativeAdListener,
        inAppBrowserLauncher: AdnInAppBrowserLauncher? = null,
    ): AdnNativeAd {
        // When the SDK is not initialized, a NoOpAdHandler is returned, so callers always get a
        // usable AdnNativeAd. The listener and the browser launcher are set on either kind.
        val adHandler: AdnNativeAd = if (isInitialized()) {
            val sdkModule = Room.sdkModule
            // Each native ad gets its own diagnostic reporter, tagged NATIVE before it is handed
            // to the bid-fetch use case and to the handler, so reports from both carry that
            // placement.
            val diagnosticReporter = sdkModule.analyticsModule.createDiagnosticReporter().apply {
                updateAdPlacement(AdnAdPlacement.NATIVE)
            }
            val fetchBidResponseUseCase = sdkModule.fetchBidResponseUseCase(
                sdkModule.repositoryModule.bidFetcherRepository,
                diagnosticReporter
            )
            val adLoaderModule = sdkModule.adLoaderModule

            NativeAdHandler(
                activity,
                fetchBidResponseUseCase,
                k.b(adLoaderModule.nativeAdLoader),
                b.b.a(adLoaderModule.nativeAdLoader),
                diagnosticReporter
            )
        } else {
            NoOpAdHandler()
        }
        // Both properties are assigned after construction on both branches, so the same wiring
        // applies whether a real or a no-op handler was created.
        adHandler.listener = listener
        adHandler.inAppBrowserLauncher = inAppBrowserLauncher
        return adHandler
    }

}
