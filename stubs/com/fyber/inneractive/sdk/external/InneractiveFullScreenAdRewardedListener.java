/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

/** Told when a full-screen ad has earned its reward. */
public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
