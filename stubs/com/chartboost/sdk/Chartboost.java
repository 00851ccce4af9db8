/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.GDPR;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry. startWithAppId starts the SDK for an app and tells the delegate on the main
 * thread; a cache call fills the location with a placeholder ad (the no-fill test location "X" is
 * never filled), and a show of a cached location displays the ad and closes it as a user would (a
 * rewarded video completes in between); a location not cached fails to show.
 */
public final class Chartboost {
    static final String NO_FILL_LOCATION = "X";
    private static final Set<String> INTERSTITIALS = ConcurrentHashMap.newKeySet();
    private static final Set<String> REWARDED = ConcurrentHashMap.newKeySet();
    private static volatile ChartboostDelegate delegate;
    private static volatile boolean started;

    private Chartboost() {
    }

    // A handler a call: each test environment has its own main looper.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getSDKVersion() {
        return "8.2.1";
    }

    public static void addDataUseConsent(Context context, GDPR consent) {
        System.out.println("[chartboost] data use consent " + consent.getConsent());
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        System.out.println("[chartboost] started " + appId);
        post(() -> {
            started = true;
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void cacheInterstitial(String location, String bidResponse) {
        cache(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static void cacheRewardedVideo(String location, String bidResponse) {
        cache(location, true);
    }

    private static void cache(String location, boolean rewarded) {
        post(() -> {
            ChartboostDelegate listener = delegate;
            if (!started || NO_FILL_LOCATION.equals(location)) {
                System.out.println("[chartboost] location " + location + " not filled");
                CBError.CBImpressionError error = started ? CBError.CBImpressionError.NO_AD_FOUND
                        : CBError.CBImpressionError.SESSION_NOT_STARTED;
                if (rewarded) listener.didFailToLoadRewardedVideo(location, error);
                else listener.didFailToLoadInterstitial(location, error);
                return;
            }
            System.out.println("[chartboost] location " + location + " filled");
            (rewarded ? REWARDED : INTERSTITIALS).add(location);
            if (rewarded) listener.didCacheRewardedVideo(location);
            else listener.didCacheInterstitial(location);
        });
    }

    public static void showInterstitial(String location) {
        post(() -> {
            ChartboostDelegate listener = delegate;
            if (!INTERSTITIALS.remove(location)) {
                listener.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            System.out.println("[chartboost] interstitial " + location + " shown");
            listener.didDisplayInterstitial(location);
            listener.didCloseInterstitial(location);
        });
    }

    public static void showRewardedVideo(String location) {
        post(() -> {
            ChartboostDelegate listener = delegate;
            if (!REWARDED.remove(location)) {
                listener.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            System.out.println("[chartboost] rewarded video " + location + " shown");
            listener.didDisplayRewardedVideo(location);
            listener.didCompleteRewardedVideo(location, 1);
            listener.didCloseRewardedVideo(location);
        });
    }
}
