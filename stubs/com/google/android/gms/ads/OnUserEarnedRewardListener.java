/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Hears the reward a rewarded ad pays. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
