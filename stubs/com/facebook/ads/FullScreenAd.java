/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

/**
 * The stand-in's own base of InterstitialAd and RewardedVideoAd: a load fills the placement with a
 * placeholder ad on the main thread (the no-fill test placement "X", or a load before the SDK has
 * started, is not filled); a show displays it once as a user would watch it.
 */
abstract class FullScreenAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean shown;
    AdListener listener;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** An ad that has been shown may not be shown again. */
    @Override
    public boolean isAdInvalidated() {
        return shown;
    }

    @Override
    public void destroy() {
        loaded = false;
    }

    void load(AdListener adListener) {
        listener = adListener;
        AudienceNetworkAds.post(() -> {
            if (!AudienceNetworkAds.isInitialized(null) || AudienceNetworkAds.NO_FILL_PLACEMENT.equals(placementId)) {
                System.out.println("[facebook] " + placementId + " not filled");
                if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            loaded = true;
            shown = false;
            System.out.println("[facebook] " + placementId + " loaded");
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded || shown) return false;
        loaded = false;
        shown = true;
        AudienceNetworkAds.post(() -> {
            System.out.println("[facebook] " + placementId + " shown");
            display();
        });
        return true;
    }

    abstract void display();
}
