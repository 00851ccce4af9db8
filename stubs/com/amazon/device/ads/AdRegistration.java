/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.device.ads;

import android.content.Context;

/** The SDK registration: an app key makes it initialized; the settings are kept. */
public final class AdRegistration {
    private static volatile String appKey;
    private static volatile boolean testing;
    private static volatile boolean logging;
    private static volatile boolean geoLocation;
    private static volatile String[] mraidVersions = new String[0];
    private static volatile MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO_DETECT;
    private static final AdRegistration INSTANCE = new AdRegistration();

    private AdRegistration() {
    }

    public static AdRegistration getInstance(String key, Context context) {
        if (key != null && !key.isEmpty()) {
            appKey = key;
        }
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static boolean isTestMode() {
        return testing;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void useGeoLocation(boolean use) {
        geoLocation = use;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }
}
