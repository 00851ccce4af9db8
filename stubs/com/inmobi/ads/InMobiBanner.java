/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import stubads.PlaceholderAd;

/**
 * A banner of a placement: load fills it with the plain placeholder on the main thread and
 * displays it (placement 0, or any before the SDK is initialized, is not filled).
 */
public final class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(int seconds) {
    }

    public void load() {
        InMobiSdk.main().post(() -> {
            boolean filled = InMobiSdk.isInitialized() && placementId != 0;
            System.out.println("[inmobi] banner " + placementId + (filled ? " loaded" : " not filled"));
            if (filled) addView(PlaceholderAd.view(getContext()));
            if (listener == null) return;
            if (!filled) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill"));
                return;
            }
            listener.onAdLoadSucceeded(this);
            listener.onAdDisplayed(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
