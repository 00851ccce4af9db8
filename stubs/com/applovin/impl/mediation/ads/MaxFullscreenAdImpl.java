/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ad-quality SDK calls. */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdRevenueListener;

/** The implementation behind a full-screen MAX ad: it keeps the ad's revenue listener. */
public class MaxFullscreenAdImpl {
    private MaxAdRevenueListener revenueListener;

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
