/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;

/**
 * A full-screen ad of an ad unit. load fills it with a placeholder ad on the main thread (the
 * no-fill test unit "X" is not filled, nor any before the SDK is initialized); show opens it and
 * the user closes it; a shown ad is no longer ready.
 */
public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private volatile boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MoPub.main().post(() -> {
            boolean fill = MoPub.isSdkInitialized() && adUnitId != null && !adUnitId.isEmpty()
                    && !MoPub.NO_FILL_AD_UNIT.equals(adUnitId);
            System.out.println("[mopub] interstitial " + adUnitId + (fill ? " loaded" : " not filled"));
            ready = fill;
            if (listener == null) return;
            if (fill) listener.onInterstitialLoaded(this);
            else listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) return false;
        MoPub.main().post(() -> {
            ready = false;
            System.out.println("[mopub] interstitial " + adUnitId + " shown");
            if (listener == null) return;
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
