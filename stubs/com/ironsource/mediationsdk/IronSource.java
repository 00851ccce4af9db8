/* Stand-in for ironSource's demand-only SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's demand-only entry. After an init with an app key, a load fills the instance with a
 * placeholder ad on the main thread; a show opens it and closes it as a user would (a rewarded
 * video pays its reward in between). Loading a unit that was not initialized, or the no-fill test
 * instance "X", or showing an instance with no ad loaded, fails through the listener.
 */
public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final String NO_FILL_INSTANCE = "X";
    static final Map<String, String> META_DATA = new ConcurrentHashMap<>();
    // A handler a call: each test environment has its own main looper.
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private static final Set<String> INTERSTITIALS = ConcurrentHashMap.newKeySet();
    private static final Set<String> REWARDED = ConcurrentHashMap.newKeySet();
    private static final Set<AD_UNIT> UNITS = EnumSet.noneOf(AD_UNIT.class);
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedListener;
    private static volatile boolean consent;

    private IronSource() {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setMetaData(String key, String value) {
        META_DATA.put(key, value);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /**
     * Initialization here succeeds at once, with no server call, for any non-empty app key; the
     * units are simply recorded. The real SDK initializes asynchronously and checks the key with
     * its servers.
     */
    public static synchronized void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey == null || appKey.isEmpty()) {
            System.out.println("[ironsource] init refused: no app key");
            return;
        }
        for (AD_UNIT unit : adUnits) UNITS.add(unit);
        System.out.println("[ironsource] initialized demand-only for " + UNITS);
    }

    private static synchronized boolean initialized(AD_UNIT unit) {
        return UNITS.contains(unit);
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        main().post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (!initialized(AD_UNIT.INTERSTITIAL)) {
                if (listener != null) listener.onInterstitialAdLoadFailed(instanceId, notInitialized());
                return;
            }
            // The instance id "X" always fails as no fill in this stub. The real SDK gives no
            // instance id a fixed meaning.
            if (NO_FILL_INSTANCE.equals(instanceId)) {
                System.out.println("[ironsource] instance " + instanceId + " not filled");
                if (listener != null) listener.onInterstitialAdLoadFailed(instanceId, noFill());
                return;
            }
            INTERSTITIALS.add(instanceId);
            if (listener != null) listener.onInterstitialAdReady(instanceId);
        });
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        main().post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedListener;
            if (!initialized(AD_UNIT.REWARDED_VIDEO)) {
                if (listener != null) listener.onRewardedVideoAdLoadFailed(instanceId, notInitialized());
                return;
            }
            if (NO_FILL_INSTANCE.equals(instanceId)) {
                System.out.println("[ironsource] instance " + instanceId + " not filled");
                if (listener != null) listener.onRewardedVideoAdLoadFailed(instanceId, noFill());
                return;
            }
            REWARDED.add(instanceId);
            if (listener != null) listener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return INTERSTITIALS.contains(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return REWARDED.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean loaded = INTERSTITIALS.remove(instanceId);
        main().post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) return;
            if (!loaded) {
                listener.onInterstitialAdShowFailed(instanceId, noAds());
                return;
            }
            System.out.println("[ironsource] interstitial " + instanceId + " shown");
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean loaded = REWARDED.remove(instanceId);
        main().post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedListener;
            if (listener == null) return;
            if (!loaded) {
                listener.onRewardedVideoAdShowFailed(instanceId, noAds());
                return;
            }
            System.out.println("[ironsource] rewarded video " + instanceId + " shown");
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }

    /**
     * These lifecycle calls do nothing in this stub. The real SDK uses them to pass the activity's
     * resume and pause to its mediated networks.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static IronSourceError notInitialized() {
        return new IronSourceError(510, "Load failed: the ad unit was not initialized");
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "Load failed: no fill");
    }

    private static IronSourceError noAds() {
        return new IronSourceError(509, "Show failed: no ads to show");
    }
}
