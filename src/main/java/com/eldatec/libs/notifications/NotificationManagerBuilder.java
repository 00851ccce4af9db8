/*
 * Gathers the settings for a NotificationManager through chained with* calls, each of which stores
 * one value and returns the builder. build() then checks the three required values and passes
 * everything to the manager's constructor.
 */
package com.eldatec.libs.notifications;

import android.content.Context;

import com.beltatia.platform.services.remoteconfig.RemoteConfig;
import com.eldatec.libs.analytics.AnalyticsManager;

/**
 * Collects the settings of the NotificationManager. The analytics manager, the remote config and
 * the default config are required; build() enforces them.
 */
public class NotificationManagerBuilder {

    private final Context context;
    private AnalyticsManager analyticsManager;
    private RemoteConfig remoteConfig;
    private NotificationConfig defaultConfig;
    private boolean debug;

    /**
     * Package-private, so instances come from inside this package.
     */
    NotificationManagerBuilder(Context context) {
        this.context = context;
    }

    public NotificationManagerBuilder withAnalyticsManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        return this;
    }

    public NotificationManagerBuilder withRemoteConfig(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
        return this;
    }

    public NotificationManagerBuilder withDefaultConfig(NotificationConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
        return this;
    }

    public NotificationManagerBuilder withDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * The checks run in order, so when several values are missing only the analytics manager's
     * error is reported.
     */
    public NotificationManager build() {
        if (analyticsManager == null) {
            throw new IllegalStateException("An AnalyticsManager is required. Please call withAnalyticsManager() before build().");
        }
        if (remoteConfig == null) {
            throw new IllegalStateException("A RemoteConfig is required. Please call withRemoteConfig() before build().");
        }
        if (defaultConfig == null) {
            throw new IllegalStateException("A NotificationConfig is required. Please call withDefaultConfig() before build().");
        }
        // Debug is false unless withDebug was called; the four nulls fill constructor slots this
        // builder does not set.
        return new NotificationManager(context, null, null, analyticsManager, remoteConfig, defaultConfig, debug, null, null);
    }
}
