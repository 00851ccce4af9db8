/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.PlaceholderFullScreenAd;

/** A full-screen ad of a block: shown, then dismissed by the user. */
public class InterstitialAd extends PlaceholderFullScreenAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
        super("interstitial");
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void onFailedToLoad(AdRequestError error) {
        if (listener != null) listener.onAdFailedToLoad(error);
    }

    @Override
    protected void onShown() {
        if (listener == null) return;
        listener.onAdShown();
        listener.onAdDismissed();
    }
}
