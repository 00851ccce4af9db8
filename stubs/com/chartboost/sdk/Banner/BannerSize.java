/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Banner;

/** The banner sizes, in dp. */
public enum BannerSize {
    STANDARD(320, 50),
    MEDIUM(300, 250),
    LEADERBOARD(728, 90);

    final int width;
    final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
