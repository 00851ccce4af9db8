/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Hears a rewarded ad load. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
