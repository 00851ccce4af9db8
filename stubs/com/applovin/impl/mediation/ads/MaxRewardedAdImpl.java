/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ad-quality SDK calls. */
package com.applovin.impl.mediation.ads;

/** The implementation behind a MAX rewarded ad: a full-screen one, keeping the ad's revenue listener. */
public class MaxRewardedAdImpl extends MaxFullscreenAdImpl {
}
