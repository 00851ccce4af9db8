/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: initialize opens it on the main thread and calls the listener back. */
public final class MobileAds {
    private static volatile boolean initialized;
    private static volatile boolean userConsent;

    private MobileAds() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, InitializationListener listener) {
        main().post(() -> {
            initialized = true;
            System.out.println("[yandex] initialized");
            listener.onInitializationCompleted();
        });
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
        System.out.println("[yandex] user consent " + consent);
    }
}
