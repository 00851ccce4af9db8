package com.eldatec.libs.analytics;

import java.util.Map;

/**
 * Told of every event posted to the {@link AnalyticsManager} and of sessions opening and closing.
 */
public interface AnalyticsListener {
    void onEventPosted(String name, Map<String, String> params, boolean unique);

    void onSessionStarted();

    void onSessionEnded();
}
