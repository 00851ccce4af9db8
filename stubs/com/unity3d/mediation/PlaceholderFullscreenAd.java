/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What interstitials and rewarded ads share: a load fills with a placeholder ad on the main thread;
 * a show displays it and closes it as a user would (a rewarded ad pays its reward in between).
 */
public abstract class PlaceholderFullscreenAd {
    private final String adUnitId;
    private final String format;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LevelPlayAdInfo loaded;
    private boolean loading;

    protected PlaceholderFullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public synchronized boolean isAdReady() {
        return loaded != null;
    }

    public void loadAd() {
        synchronized (this) {
            if (loading || loaded != null) {
                return;
            }
            loading = true;
        }
        main.post(() -> {
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId, format);
            synchronized (this) {
                loading = false;
                loaded = info;
            }
            loaded(info);
        });
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo info;
        synchronized (this) {
            info = loaded;
            loaded = null;
        }
        if (info == null) {
            main.post(() -> displayFailed(new LevelPlayAdError(adUnitId, 509, "No ads to show"),
                    new LevelPlayAdInfo(adUnitId, format)));
            return;
        }
        main.post(() -> {
            displayed(info);
            completed(info);
            closed(info);
        });
    }

    protected abstract void loaded(LevelPlayAdInfo info);

    protected abstract void displayFailed(LevelPlayAdError error, LevelPlayAdInfo info);

    protected abstract void displayed(LevelPlayAdInfo info);

    /** What happens between display and close: nothing for an interstitial, the reward for a rewarded ad. */
    protected void completed(LevelPlayAdInfo info) {
    }

    protected abstract void closed(LevelPlayAdInfo info);
}
