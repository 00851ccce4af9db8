/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

import stubads.PlaceholderAd;

/** A banner view: a load fills it with a placeholder ad on the main thread and reports it displayed. */
public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LevelPlayBannerAdViewListener listener;
    private boolean destroyed;
    private boolean autoRefresh = true;

    /**
     * This stub ignores the config and its ad size, unlike LevelPlay, which sizes the banner from
     * it.
     */
    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (destroyed) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 510, "Banner destroyed"));
                return;
            }
            removeAllViews();
            addView(PlaceholderAd.view(getContext()));
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId, "BANNER");
            listener.onAdLoaded(info);
            listener.onAdDisplayed(info);
        });
    }

    /**
     * Nothing reads this flag in this stub, so banners never auto-refresh, unlike LevelPlay.
     */
    public void resumeAutoRefresh() {
        autoRefresh = true;
    }

    public void pauseAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public static final class Config {
        private Config() {
        }

        public static final class Builder {
            public Builder setAdSize(LevelPlayAdSize adSize) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
