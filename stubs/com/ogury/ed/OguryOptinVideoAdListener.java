/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.ed;

/** The interstitial's callbacks and the reward of a video watched to its end. */
public interface OguryOptinVideoAdListener extends OguryInterstitialAdListener {
    void onAdRewarded(OguryReward reward);
}
