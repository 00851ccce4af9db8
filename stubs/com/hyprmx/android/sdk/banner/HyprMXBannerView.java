/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;

/**
 * A banner of a placement: loadAd fills it with a plain grey placeholder on the main
 * thread (the no-fill test placement "X" is not filled).
 */
public class HyprMXBannerView extends FrameLayout {
    private final String placementName;
    private HyprMXBannerSize adSize;
    private HyprMXBannerListener listener;

    public HyprMXBannerView(Context context, AttributeSet attrs, String placementName, HyprMXBannerSize adSize) {
        super(context, attrs);
        this.placementName = placementName;
        this.adSize = adSize;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setListener(HyprMXBannerListener listener) {
        this.listener = listener;
    }

    public void setAdSize(HyprMXBannerSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        HyprMX.main().post(() -> {
            boolean fill = HyprMX.isInitialized() && !"X".equals(placementName);
            System.out.println("[hyprmx] banner " + placementName + " " + adSize + (fill ? " loaded" : " not filled"));
            if (fill) setBackgroundColor(Color.LTGRAY);
            if (listener == null) return;
            if (fill) listener.onAdLoaded(this);
            else listener.onAdFailedToLoad(this, HyprMXErrors.NO_FILL);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
