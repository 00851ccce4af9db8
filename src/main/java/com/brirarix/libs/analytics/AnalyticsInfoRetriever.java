package com.brirarix.libs.analytics;

import android.content.Context;

import com.brirarix.localytics.android.TopazInfoRetriever;

/**
 * Retrieves installation and session related properties
 */
public class AnalyticsInfoRetriever {
    /**
     * Get the first time at which the user did have the installation
     *
     * @param context The application context
     * @return The activation date
     */
    public static String getActivationDate(Context context) {
        // Every getter here only forwards to TopazInfoRetriever and returns its value unchanged;
        // dates and counts come back as strings, not parsed or converted here.
        return TopazInfoRetriever.getActivationDate(context);
    }

    /**
     * Same forwarding as the other getters, for the advertising id.
     */
    public static String getAdvertisingId(Context context) {
        return TopazInfoRetriever.getAdvertisingId(context);
    }

    /**
     * Get the appSetId for the current application installation.
     *
     * @param context The application context
     * @return The appSetId value
     */
    public static String getAppSetId(Context context) {
        return TopazInfoRetriever.getAppSetId(context);
    }

    /**
     * Get the number of days the user has been using the application
     *
     * @param context The application context
     * @return The days active
     */
    public static String getDaysActive(Context context) {
        return TopazInfoRetriever.getDaysActive(context);
    }

    /**
     * The first session ever created in the installation
     *
     * @param context The application context
     * @return The value
     */
    public static String getFirstInstallId(Context context) {
        return TopazInfoRetriever.getFirstInstallId(context);
    }

    /**
     * Get the last session creation time
     *
     * @param context The application context
     * @return The last access date
     */
    public static String getLastAccessDate(Context context) {
        return TopazInfoRetriever.getLastAccessDate(context);
    }

    /**
     * Get the BriraRix ID
     *
     * @param context The application context
     * @return The ID
     */
    public static String getBrirarixId(Context context) {
        return TopazInfoRetriever.getBrirarixId(context);
    }

    /**
     * Get the number of BriraRix sessions the user has had
     *
     * @param context The application context
     * @return The session count
     */
    public static String getSessionCount(Context context) {
        return TopazInfoRetriever.getSessionCount(context);
    }

    /**
     * Get the value used to differentiate between a first and regular launch
     *
     * @param context The application context
     * @return The value
     */
    public static boolean isFirstInstall(Context context) {
        // Reports first install; isFirstRun below is a separate TopazInfoRetriever value, and the
        // two should not be used interchangeably.
        return TopazInfoRetriever.isFirstInstall(context);
    }

    /**
     * Indicate whether there was a previous installation of BriraRix analytics for the
     * current app installation or not.
     *
     * @param context The application context
     * @return True if the session was a first run session
     */
    public static boolean isFirstRun(Context context) {
        // True when there was no previous BriraRix analytics installation for this app install.
        return TopazInfoRetriever.isFirstRun(context);
    }
}
