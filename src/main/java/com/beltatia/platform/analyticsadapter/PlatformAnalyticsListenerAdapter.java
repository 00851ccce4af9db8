/*
 * Lets the older analytics library call a platform analytics listener: each of the three callbacks
 * passes straight through with its arguments unchanged, and the adapter keeps no state of its own.
 */
package com.beltatia.platform.analyticsadapter;

import com.eldatec.libs.analytics.AnalyticsListener;

import java.util.Map;

/** Hands a platform analytics listener to the older analytics library as one of its own. */
class PlatformAnalyticsListenerAdapter implements AnalyticsListener {
    private final com.beltatia.platform.services.analytics.AnalyticsListener listener;

    PlatformAnalyticsListenerAdapter(final com.beltatia.platform.services.analytics.AnalyticsListener listener) {
        // Set once, so every callback reaches the same wrapped listener.
        this.listener = listener;
    }

    @Override
    public void onEventPosted(final String name, final Map<String, String> params, final boolean unique) {
        this.listener.onEventPosted(name, params, unique);
    }

    @Override
    public void onSessionStarted() {
        this.listener.onSessionStarted();
    }

    @Override
    public void onSessionEnded() {
        this.listener.onSessionEnded();
    }
}
