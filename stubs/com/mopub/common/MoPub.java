/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * The SDK's entry. initializeSdk opens the SDK for the ad unit its configuration names (on the main
 * thread) and calls the listener back; from then on the SDK's ad units can be loaded.
 */
public final class MoPub {
    /** The no-fill test ad unit: never filled. */
    public static final String NO_FILL_AD_UNIT = "X";
    private static volatile boolean initialized;
    private static final PersonalInfoManager PERSONAL_INFO = new PersonalInfoManager();

    private MoPub() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        main().post(() -> {
            initialized = true;
            System.out.println("[mopub] initialized for ad unit " + configuration.getAdUnitId());
            if (listener != null) listener.onInitializationFinished();
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    /** Null until the SDK is initialized, as the adapter's null check allows. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return initialized ? PERSONAL_INFO : null;
    }
}
