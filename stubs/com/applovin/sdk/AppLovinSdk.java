/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One SDK a process. initialize succeeds when an SDK key is given and reports on the main thread. */
public final class AppLovinSdk {
    public static final String VERSION = "13.0.0-standin";

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinEventService eventService = new AppLovinEventService();
    private volatile AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /** The context of the SDK once created; ad views built without one use it. */
    public static synchronized Context applicationContext() {
        return instance == null ? null : instance.context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }

    /** The configuration of an initialized SDK, else null. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /** The networks MAX mediates in this app: the stand-in has its own only. */
    public java.util.List<com.applovin.mediation.MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return java.util.Collections.singletonList(() -> "AppLovin");
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        if (config.getSdkKey() == null || config.getSdkKey().isEmpty()) {
            System.out.println("[applovin] no SDK key: the SDK does not initialize");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            configuration = new AppLovinSdkConfiguration(!config.getTestDeviceAdvertisingIds().isEmpty(),
                    context.getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase(java.util.Locale.ROOT));
            listener.onSdkInitialized(configuration);
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
