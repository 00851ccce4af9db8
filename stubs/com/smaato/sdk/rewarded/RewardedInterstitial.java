/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.SmaatoSdk;

/**
 * Loads rewarded videos: an ad space is filled with a placeholder video on the main thread (the
 * no-fill test space "X" is not filled, nor any before the SDK is initialized).
 */
public final class RewardedInterstitial {
    private RewardedInterstitial() {
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        SmaatoSdk.main().post(() -> {
            boolean fill = SmaatoSdk.isInitialized() && adSpaceId != null && !adSpaceId.isEmpty() && !"X".equals(adSpaceId);
            System.out.println("[smaato] rewarded " + adSpaceId + (fill ? " loaded" : " not filled"));
            if (fill) listener.onAdLoaded(new RewardedInterstitialAd(adSpaceId, listener));
            else listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE, adSpaceId));
        });
    }
}
