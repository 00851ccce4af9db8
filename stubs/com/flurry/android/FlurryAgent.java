package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Flurry Analytics' FlurryAgent (com.flurry.android:analytics): the members the
 * project calls. Nothing is uploaded; sessions and events are printed.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
        System.out.println("FlurryAgent.onStartSession");
    }

    public static void onEndSession(Context context) {
        System.out.println("FlurryAgent.onEndSession");
    }

    public static void logEvent(String eventName) {
        System.out.println("FlurryAgent.logEvent " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        System.out.println("FlurryAgent.logEvent " + eventName + " " + params);
    }

    /**
     * Both options are ignored in this stub, unlike Flurry, where they turn on its logging and its
     * reporting of uncaught exceptions.
     */
    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public void build(Context context, String apiKey) {
            System.out.println("FlurryAgent.build " + apiKey);
        }
    }
}
