/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad pays. */
public interface RewardItem {
    int getAmount();

    String getType();
}
