/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.banner;

/** A banner size in dp. */
public final class HyprMXBannerSize {
    public static final HyprMXBannerSize HyprMXAdSizeShort = new HyprMXBannerSize(300, 50);
    public static final HyprMXBannerSize HyprMXAdSizeBanner = new HyprMXBannerSize(320, 50);
    public static final HyprMXBannerSize HyprMXAdSizeMediumRectangle = new HyprMXBannerSize(300, 250);
    public static final HyprMXBannerSize HyprMXAdSizeLeaderboard = new HyprMXBannerSize(728, 90);

    private final int width;
    private final int height;

    private HyprMXBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
