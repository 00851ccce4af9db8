/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.interstitial;

import android.app.Activity;

import com.smaato.sdk.core.SmaatoSdk;

/** A loaded full-screen ad: showAd opens it and the user closes it; a shown ad can't be shown again. */
public final class InterstitialAd {
    private final String adSpaceId;
    private final EventListener listener;
    private volatile boolean available = true;

    InterstitialAd(String adSpaceId, EventListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd(Activity activity) {
        if (!available) return;
        SmaatoSdk.main().post(() -> {
            available = false;
            System.out.println("[smaato] interstitial " + adSpaceId + " shown");
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}
