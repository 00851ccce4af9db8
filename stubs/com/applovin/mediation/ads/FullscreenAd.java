/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What interstitials and rewarded ads share: a load fills with a placeholder ad on the main thread;
 * a show displays it, pays its revenue and closes it as a user would.
 */
abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    protected final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private PlaceholderAd loaded;
    private boolean loading;
    private boolean showing;
    private boolean destroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        // placeholder ads never expire
    }

    public synchronized void setExtraParameter(String key, String value) {
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public synchronized void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public synchronized boolean isReady() {
        return loaded != null && !destroyed;
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    /**
     * With no network request, the load fills at once with a placeholder on the main thread, so a
     * load here never fails.
     */
    public void loadAd() {
        final long started = System.currentTimeMillis();
        synchronized (this) {
            if (destroyed || loading || loaded != null) {
                return;
            }
            loading = true;
        }
        main.post(() -> {
            PlaceholderAd ad;
            synchronized (this) {
                loading = false;
                if (destroyed) {
                    return;
                }
                ad = new PlaceholderAd(adUnitId, format, extraParameters, System.currentTimeMillis() - started);
                loaded = ad;
            }
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    /**
     * The activity is ignored and no screen appears: onAdDisplayed, revenue, the completion step
     * and onAdHidden fire back to back in one main-thread task. MAX instead shows the ad in its
     * own activity and hides it when the user closes it.
     */
    public void showAd(String placement, Activity activity) {
        PlaceholderAd ad;
        synchronized (this) {
            ad = loaded;
            loaded = null;
            showing = ad != null;
        }
        if (ad == null) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(new PlaceholderAd(adUnitId, format, new HashMap<>(), 0),
                            PlaceholderAd.error(-24, "No ad loaded"));
                }
            });
            return;
        }
        ad.setPlacement(placement);
        main.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            completed(ad);
            synchronized (this) {
                showing = false;
            }
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    /** What happens between display and close: nothing for an interstitial, the reward for a rewarded ad. */
    void completed(PlaceholderAd ad) {
    }

    public synchronized void destroy() {
        destroyed = true;
        loaded = null;
    }
}
