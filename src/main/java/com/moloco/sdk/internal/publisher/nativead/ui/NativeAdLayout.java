package com.moloco.sdk.internal.publisher.nativead.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Layout that hosts a native ad.
 */
public final class NativeAdLayout extends RelativeLayout {
    /**
     * The constructor takes only a Context, so instances are created in code, not inflated from
     * XML layouts.
     */
    public NativeAdLayout(Context context) {
        super(context);
    }
}
