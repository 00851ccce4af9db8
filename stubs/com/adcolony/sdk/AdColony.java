/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry. configure opens the zones it names for the app; a request for an open zone
 * fills it with a placeholder ad on the main thread, and the ad's show opens and closes it as a
 * user would (a rewarded zone pays its reward in between). A zone that was not configured, or the
 * no-fill test zone "X", is not filled.
 */
public final class AdColony {
    static final String NO_FILL_ZONE = "X";
    // A handler a call: each test environment has its own main looper.
    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private static final Set<String> ZONES = ConcurrentHashMap.newKeySet();
    private static volatile AdColonyAppOptions appOptions;
    static volatile AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || appId == null || appId.isEmpty()) return false;
        appOptions = options;
        for (String zone : zoneIds) ZONES.add(zone);
        System.out.println("[adcolony] configured " + appId + " with zones " + ZONES);
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static boolean collectSignals(AdColonySignalsListener listener) {
        String signals = "signals-" + UUID.randomUUID();
        main().post(() -> listener.onSuccess(signals));
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        main().post(() -> {
            if (!ZONES.contains(zoneId) || NO_FILL_ZONE.equals(zoneId)) {
                System.out.println("[adcolony] zone " + zoneId + " not filled");
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
                return;
            }
            System.out.println("[adcolony] zone " + zoneId + " filled");
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        });
        return true;
    }
}
