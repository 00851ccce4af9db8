/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** The SDK's entry: init opens it for an account on the main thread and calls the listener back. */
public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static volatile boolean initialized;

    private InMobiSdk() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        main().post(() -> {
            Error error = accountId == null || accountId.isEmpty() ? new Error("account id is missing") : null;
            initialized = error == null;
            System.out.println("[inmobi] " + (initialized ? "initialized for account " + accountId : "not initialized: " + error.getMessage()));
            if (listener != null) listener.onInitializationComplete(error);
        });
    }

    public static void updateGDPRConsent(JSONObject consent) {
        System.out.println("[inmobi] GDPR consent " + consent);
    }

    public static void setLogLevel(LogLevel level) {
    }
}
