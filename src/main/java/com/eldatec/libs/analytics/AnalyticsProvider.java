/*
 * Contract each analytics backend implements, so the manager can open and close sessions and pass
 * events, header values and screens.
 */
package com.eldatec.libs.analytics;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * An analytics backend the {@link AnalyticsManager} forwards sessions and events to.
 */
public interface AnalyticsProvider {
    void startSession(Activity activity);

    void endSession(Activity activity);

    void sendEvent(String eventName);

    /**
     * The only sendEvent overload AnalyticsManager calls, always with a non-null, already edited
     * map.
     */
    void sendEvent(String eventName, Map<String, String> params);

    void sendEvent(String eventName, Map<String, String> params, List<String> dimensions);

    void sendEvent(String eventName, Map<String, String> params, List<String> dimensions, long value);

    void setValueForIdentifier(String key, String value);

    void trackScreen(String screenName);
}
