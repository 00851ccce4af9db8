/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: initialize starts it and tells the listener on the main thread. */
public final class AudienceNetworkAds {
    static final String NO_FILL_PLACEMENT = "X";
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    // A handler a call: each test environment has its own main looper.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Told once the SDK has started. */
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /** How the start went. */
    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    /** The start's settings. */
    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        public void initialize() {
            post(() -> {
                initialized = true;
                System.out.println("[facebook] initialized");
                if (listener != null) listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "initialized";
                    }
                });
            });
        }
    }
}
