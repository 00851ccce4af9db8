/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostShowEvent;

import stubads.PlaceholderAd;

/**
 * A banner view of a location: cache fills it with a plain placeholder ad (a grey box saying "Ad")
 * on the main thread, unless the location is the no-fill test location "X"; show displays it.
 */
public class ChartboostBanner extends FrameLayout {
    private final String location;
    private final BannerSize size;
    private final ChartboostBannerListener listener;
    private boolean automaticallyRefreshesContent = true;

    public ChartboostBanner(Context context, String location, BannerSize size, ChartboostBannerListener listener) {
        super(context);
        this.location = location;
        this.size = size;
        this.listener = listener;
    }

    public void setAutomaticallyRefreshesContent(boolean refreshes) {
        automaticallyRefreshesContent = refreshes;
    }

    public boolean getAutomaticallyRefreshesContent() {
        return automaticallyRefreshesContent;
    }

    public void cache() {
        Chartboost.post(() -> {
            if (Chartboost.NO_FILL_LOCATION.equals(location)) {
                System.out.println("[chartboost] banner " + location + " not filled");
                listener.onAdCached(new ChartboostCacheEvent(location),
                        new ChartboostCacheError(ChartboostCacheError.Code.NO_AD_FOUND));
                return;
            }
            removeAllViews();
            View ad = PlaceholderAd.view(getContext());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            System.out.println("[chartboost] banner " + location + " (" + size + ") filled");
            listener.onAdCached(new ChartboostCacheEvent(location), null);
        });
    }

    public void cache(String bidResponse) {
        cache();
    }

    public void show() {
        Chartboost.post(() -> {
            System.out.println("[chartboost] banner " + location + " shown");
            listener.onAdShown(new ChartboostShowEvent(location), null);
        });
    }

    public void detachBanner() {
        removeAllViews();
    }
}
