/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

/** Hears the rewards that ads pay. */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
