/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.SmaatoSdk;

/** A loaded rewarded video: showAd plays it to its end, pays its reward and closes it; shown once. */
public final class RewardedInterstitialAd {
    private final String adSpaceId;
    private final EventListener listener;
    private volatile boolean available = true;

    RewardedInterstitialAd(String adSpaceId, EventListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd() {
        if (!available) return;
        SmaatoSdk.main().post(() -> {
            available = false;
            System.out.println("[smaato] rewarded " + adSpaceId + " shown");
            listener.onAdStarted(this);
            listener.onAdReward(this);
            listener.onAdClosed(this);
        });
    }
}
