/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: initialize starts it for an app id (on the main thread) and keeps the GDPR consent. */
public final class InneractiveAdManager {
    static volatile boolean initialized;
    private static volatile Boolean gdprConsent;

    private InneractiveAdManager() {
    }

    // A handler a call: each test environment has its own main looper.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        post(() -> {
            boolean valid = appId != null && !appId.isEmpty();
            initialized = initialized || valid;
            System.out.println("[fyber] initialize " + appId + (valid ? "" : ": invalid app id"));
            listener.onFyberMarketplaceInitialized(valid
                    ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                    : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
        });
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
        System.out.println("[fyber] GDPR consent " + consent);
    }
}
