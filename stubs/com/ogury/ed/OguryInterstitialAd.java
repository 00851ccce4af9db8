/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.ed;

import android.content.Context;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;

/**
 * A full-screen ad of an ad unit. load fills it with a placeholder ad on the main thread (the
 * no-fill test unit "X" is not filled, nor any before the SDK is started); show displays it and
 * the user closes it; a shown ad is no longer loaded.
 */
public class OguryInterstitialAd {
    static final String NO_FILL_AD_UNIT = "X";
    static final int NO_AD_LOADED = 2008;
    final String adUnitId;
    OguryInterstitialAdListener listener;
    OguryAdImpressionListener impressionListener;
    volatile boolean loaded;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAdImpressionListener(OguryAdImpressionListener listener) {
        this.impressionListener = listener;
    }

    public void load() {
        Ogury.main().post(() -> {
            loaded = Ogury.isStarted() && adUnitId != null && !adUnitId.isEmpty() && !NO_FILL_AD_UNIT.equals(adUnitId);
            System.out.println("[ogury] ad unit " + adUnitId + (loaded ? " loaded" : " not filled"));
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdError(new OguryError(NO_AD_LOADED, "no ad"));
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Ogury.main().post(() -> {
            if (listener == null) return;
            if (!loaded) {
                listener.onAdError(new OguryError(NO_AD_LOADED, "no ad loaded"));
                return;
            }
            loaded = false;
            System.out.println("[ogury] ad unit " + adUnitId + " shown");
            listener.onAdDisplayed();
            if (impressionListener != null) impressionListener.onAdImpression();
            onWatched();
            listener.onAdClosed();
        });
    }

    /** Between the impression and the close; a rewarded video pays its reward here. */
    void onWatched() {
    }
}
