/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

/** A banner's callbacks; each does nothing unless overridden. */
public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner banner) {
    }

    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
    }

    public void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
    }

    public void onAdDisplayed(InMobiBanner banner) {
    }

    public void onUserLeftApplication(InMobiBanner banner) {
    }
}
