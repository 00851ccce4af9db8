/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.PlaceholderAd;

/**
 * A banner of a placement: a load fills it with a plain placeholder ad (a grey box saying "Ad") on
 * the main thread, unless the placement is the no-fill test placement "X".
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener listener = config.listener;
        AudienceNetworkAds.post(() -> {
            if (AudienceNetworkAds.NO_FILL_PLACEMENT.equals(placementId)) {
                System.out.println("[facebook] banner " + placementId + " not filled");
                if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            removeAllViews();
            View ad = PlaceholderAd.view(getContext());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            System.out.println("[facebook] banner " + placementId + " loaded");
            if (listener != null) {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            }
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }

    /** A load's settings. */
    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds a load's settings: its listener. */
    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
