/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored adaptive banner: the width given, about a sixth as high, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
