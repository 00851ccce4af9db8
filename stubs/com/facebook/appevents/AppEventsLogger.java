package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: the anonymous app-device id, a random id made
 * once and kept in SharedPreferences; a logger that prints each App Event it is given.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, android.os.Bundle parameters) {
        System.out.println("[facebook] app event " + eventName + " " + valueToSum + " " + parameters);
    }

    private static final String PREFS = "com.facebook.appevents.stub";
    private static final String KEY = "anonymousAppDeviceGUID";

    public static synchronized String getAnonymousAppDeviceGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
