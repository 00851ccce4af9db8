/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.ads;

import android.content.Context;

/** An interstitial of a slot: a shown ad is displayed, its video completes, then it is dismissed. */
public final class InterstitialAd extends PlaceholderBidAd {
    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
        super("interstitial", slotId);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onLoad(this);
    }

    @Override
    protected void onNoAd(String reason) {
        if (listener != null) listener.onNoAd(reason, this);
    }

    @Override
    protected void onShown() {
        if (listener == null) return;
        listener.onDisplay(this);
        listener.onVideoCompleted(this);
        listener.onDismiss(this);
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }
}
