package com.brirarix.libs.analytics;

/**
 * Told when the analytics session opens and closes.
 */
public interface AnalyticsSessionListener {
    void onSessionStarted();

    void onSessionEnded();
}
