/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen interstitial of a placement. */
public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    @Override
    void display() {
        InterstitialAdListener events = (InterstitialAdListener) listener;
        if (events == null) return;
        events.onInterstitialDisplayed(this);
        events.onLoggingImpression(this);
        events.onInterstitialDismissed(this);
    }

    /** A load's settings. */
    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds a load's settings: its listener and, for a bid, the bid payload. */
    public static class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
