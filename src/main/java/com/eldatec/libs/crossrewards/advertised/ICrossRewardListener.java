package com.eldatec.libs.crossrewards.advertised;

/**
 * Told when the advertiser app has asked this app to give its cross reward.
 */
public interface ICrossRewardListener {
    void onRewardRequested();
}
