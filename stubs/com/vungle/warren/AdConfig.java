/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

/** A play's settings: the ad size. */
public class AdConfig {
    public enum AdSize {
        VUNGLE_DEFAULT,
        BANNER,
        BANNER_SHORT,
        BANNER_LEADERBOARD
    }

    private AdSize adSize = AdSize.VUNGLE_DEFAULT;

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }
}
