package com.brirarix.libs.analytics;

import android.app.Activity;

import com.brirarix.localytics.android.SessionHeaderCreator;
import com.brirarix.localytics.android.TopazClient;

import com.eldatec.libs.analytics.AnalyticsProvider;

import java.util.List;
import java.util.Map;

/**
 * Forwards every call to the static TopazClient, so all instances share one client.
 */
public class TopazAnalytics implements AnalyticsProvider {

    private boolean singleActivity;
    private String applicationId;
    private boolean runningOnDebugMode;

    /**
     * Creates a new instance of the analytics provider that can be directly
     * start by calling {@link #startSession(Activity)}
     *
     * @param singleActivity if your app has a single {@link Activity} set to true,
     *                       false otherwise.
     * @param applicationId the application id
     * @param runningOnDebugMode Whether the app is running in debug mode or not
     */
    public TopazAnalytics(boolean singleActivity, String applicationId, boolean runningOnDebugMode) {
        this.singleActivity = singleActivity;
        this.applicationId = applicationId;
        this.runningOnDebugMode = runningOnDebugMode;
    }

    @Override
    public void endSession(Activity activity) {
        // The activity is not used. Closing goes to the shared client.
        TopazClient.close();
    }

    @Override
    public void sendEvent(String name) {
        TopazClient.tagEvent(name);
    }

    @Override
    public void sendEvent(String name, Map<String, String> tags) {
        TopazClient.tagEvent(name, tags);
    }

    @Override
    public void sendEvent(String name, Map<String, String> tags, List<String> mkvalues) {
        TopazClient.tagEvent(name, tags, mkvalues);
    }

    @Override
    public void sendEvent(String name, Map<String, String> tags, List<String> mkValues, long customer_value_increase) {
        TopazClient.tagEvent(name, tags, mkValues, customer_value_increase);
    }

    @Override
    public void setValueForIdentifier(String identifier, String value) {
        TopazClient.setValueForIdentifier(identifier, value);
    }

    @Override
    public void startSession(Activity activity) {
        // Reopen the client if it is already initialized
        if (TopazClient.isInitialized()) {
            TopazClient.open();
        } else {
            TopazClient.init(activity, singleActivity, applicationId, runningOnDebugMode);
            TopazClient.setSessionHeaderCreator(new SessionHeaderCreator() {

                @Override
                public Map<String, String> createHeader() {
                    // Looks the manager up on every header request, so it uses whichever instance
                    // is current. It throws if init has not run.
                    return AnalyticsManager.getInstance().createHeader();
                }
            });
        }
    }

    @Override
    public void trackScreen(String screenName) {
        TopazClient.tagScreen(screenName);
    }
}
