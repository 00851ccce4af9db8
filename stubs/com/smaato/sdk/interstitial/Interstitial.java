/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.interstitial;

import com.smaato.sdk.core.SmaatoSdk;

/**
 * Loads full-screen ads: an ad space is filled with a placeholder ad on the main thread (the
 * no-fill test space "X" is not filled, nor any before the SDK is initialized).
 */
public final class Interstitial {
    private Interstitial() {
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        SmaatoSdk.main().post(() -> {
            boolean fill = SmaatoSdk.isInitialized() && adSpaceId != null && !adSpaceId.isEmpty() && !"X".equals(adSpaceId);
            System.out.println("[smaato] interstitial " + adSpaceId + (fill ? " loaded" : " not filled"));
            if (fill) listener.onAdLoaded(new InterstitialAd(adSpaceId, listener));
            else listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.NO_AD_AVAILABLE, adSpaceId));
        });
    }
}
