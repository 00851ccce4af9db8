package com.eldatec.libs.remoteconfig.unity;

import android.content.Context;

import com.beltatia.platform.services.remoteconfig.RemoteConfig;

/**
 * Static remote config entry for Unity. The config it builds is the one the other Unity wrappers
 * (notifications) read; it stays null until Init.
 */
public class RemoteConfigWrapper {
    public static RemoteConfig instance;

    /**
     * Builds the remote config without A/B tests (they report to the platform's analytics, which
     * this library's analytics is not).
     */
    public static void Init(Context context, boolean debug) {
        instance = RemoteConfig.init(context)
                .withDebug(debug)
                .disableABTestInitialization()
                .build();
    }
}
