/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ad-quality SDK calls. */
package com.applovin.mediation.adapter.listeners;

/** What a mediated network's adapter tells MAX of its rewarded ad. */
public interface MaxRewardedAdapterListener {
    void onRewardedAdHidden();
}
