/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.PlaceholderAd;

/** A banner the SDK hands out: a plain placeholder ad (a grey box saying "Ad"). */
public class VungleBanner extends FrameLayout {
    VungleBanner(Context context) {
        super(context);
        View ad = PlaceholderAd.view(context);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroyAd() {
        removeAllViews();
    }
}
