// Stand-in for the Singular SDK's com.singular.sdk.Singular (not on Maven Central): only the members the project
// calls. It keeps the global properties and the custom user id in memory and logs events instead of sending them.
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Singular {
    private static final String TAG = "SingularStandIn";
    private static final Map<String, String> globalProperties = new LinkedHashMap<>();
    private static String customUserId;
    private static SingularDeviceAttributionHandler deviceAttributionHandler;

    private Singular() {
    }

    public static synchronized boolean init(Context context, SingularConfig config) {
        globalProperties.putAll(config.globalProperties);
        deviceAttributionHandler = config.deviceAttributionHandler;
        if (config.sdidAccessorHandler != null && config.customSdid != null) {
            config.sdidAccessorHandler.didSetSdid(config.customSdid);
        }
        return true;
    }

    /** Hands {@code data} to the started SDK's attribution handler, as Singular does once its servers attribute the
     *  install (tests call it; the real SDK has no such member). */
    public static void deliverDeviceAttribution(Map<String, Object> data) {
        SingularDeviceAttributionHandler handler;
        synchronized (Singular.class) {
            handler = deviceAttributionHandler;
        }
        if (handler != null) {
            handler.onDeviceAttributionInfoReceived(data);
        }
    }

    public static void event(String name) {
        Log.i(TAG, "event " + name);
    }

    public static void eventJSON(String name, JSONObject attributes) {
        Log.i(TAG, "event " + name + " " + attributes);
    }

    public static void customRevenue(String eventName, String currency, double amount) {
        Log.i(TAG, "revenue " + eventName + " " + amount + " " + currency);
    }

    public static void customRevenue(String eventName, String currency, double amount, Map<String, Object> attributes) {
        Log.i(TAG, "revenue " + eventName + " " + amount + " " + currency + " " + attributes);
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "ad revenue " + data);
    }

    public static synchronized Map<String, String> getGlobalProperties() {
        return new LinkedHashMap<>(globalProperties);
    }

    public static synchronized boolean setGlobalProperty(String key, String value, boolean overrideExisting) {
        if (!overrideExisting && globalProperties.containsKey(key)) {
            return false;
        }
        globalProperties.put(key, value);
        return true;
    }

    public static synchronized void unsetGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public static synchronized void clearGlobalProperties() {
        globalProperties.clear();
    }

    public static synchronized void setCustomUserId(String userId) {
        customUserId = userId;
    }

    public static synchronized void unsetCustomUserId() {
        customUserId = null;
    }
}
