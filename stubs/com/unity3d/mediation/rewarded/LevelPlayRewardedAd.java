/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation.rewarded;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.PlaceholderFullscreenAd;

/** Its ads are filled through Unity Ads' adapter, whose network ad the mediation keeps until the ad is shown. */
public class LevelPlayRewardedAd extends PlaceholderFullscreenAd {
    private static final String LANDING_PAGE = "https://landing.levelplay.example/";
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId, "REWARDED");
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override protected void loaded(LevelPlayAdInfo info) {
        AdapterBaseWrapper.holdRewarded(info.getAdId(), info.getCreativeId(), LANDING_PAGE);
        if (listener != null) listener.onAdLoaded(info);
    }

    @Override protected void displayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
        if (listener != null) listener.onAdDisplayFailed(error, info);
    }

    @Override protected void displayed(LevelPlayAdInfo info) {
        AdapterBaseWrapper.release(info.getAdId());
        if (listener != null) listener.onAdDisplayed(info);
    }

    @Override protected void completed(LevelPlayAdInfo info) {
        if (listener != null) listener.onAdRewarded(new LevelPlayReward(), info);
    }

    @Override protected void closed(LevelPlayAdInfo info) {
        if (listener != null) listener.onAdClosed(info);
    }
}
