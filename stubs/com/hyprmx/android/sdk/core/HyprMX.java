/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry. initialize opens the SDK for a distributor and user on the main thread and
 * calls the listener back; getPlacement gives the placement of a name, one object a name.
 */
public final class HyprMX {
    private static final Map<String, Placement> PLACEMENTS = new ConcurrentHashMap<>();
    private static volatile boolean initialized;
    private static volatile ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;

    private HyprMX() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String distributorId, String userId, ConsentStatus consentStatus,
                                  HyprMXIf.HyprMXInitializationListener listener) {
        HyprMX.consentStatus = consentStatus;
        main().post(() -> {
            initialized = distributorId != null && !distributorId.isEmpty();
            System.out.println("[hyprmx] distributor " + distributorId + (initialized ? " initialized" : " refused")
                    + " for user " + userId + " (" + consentStatus + ")");
            if (initialized) listener.initializationComplete();
            else listener.initializationFailed();
        });
    }

    public static void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
        System.out.println("[hyprmx] consent " + status);
    }

    public static Placement getPlacement(String name) {
        return PLACEMENTS.computeIfAbsent(name, Placement::new);
    }
}
