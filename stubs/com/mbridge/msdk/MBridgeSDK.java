/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/** The SDK: init starts it for an app id and key (on the main thread); it keeps the user's consent. */
public class MBridgeSDK {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";
    private static volatile boolean initialized;

    static boolean isInitialized() {
        return initialized;
    }

    // A handler a call: each test environment has its own main looper.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        post(() -> {
            String appId = configuration.get(APP_ID);
            String appKey = configuration.get(APP_KEY);
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                listener.onInitFail("app id and app key are required");
                return;
            }
            initialized = true;
            System.out.println("[mintegral] initialized " + appId);
            listener.onInitSuccess();
        });
    }

    public void setConsentStatus(Context context, int status) {
        System.out.println("[mintegral] consent " + status);
    }
}
