package com.localytics.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;
import com.eldatec.libs.core.DeviceInfoRetriever;

/**
 * What the Topaz analytics keeps about this install: ids, dates and counts, read through
 * LegacyTopazInfoRetriever from the same preferences.
 */
public class TopazInfoRetriever {
    private static final String PREFERENCES_NAME = "BriraRix_Localytics";
    private static final String FIRST_INSTALL_APP_VERSION_ID = "first_install_app_version";

    public static String getActivationDate(Context context) {
        return LegacyTopazInfoRetriever.getActivationDate(context);
    }

    /** Null until LegacyTopazInfoRetriever.init has read it. */
    public static String getAdvertisingId() {
        return LegacyTopazInfoRetriever.getLegacyAdvertisingId();
    }

    /** The app version seen on the first call is stored and returned from then on. */
    public static String getFirstInstallAppVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String version = prefs.getString(FIRST_INSTALL_APP_VERSION_ID, null);
        if (version == null) {
            String current = DeviceInfoRetriever.getAppVersionName(context);
            version = current != null ? current : "";
            prefs.edit().putString(FIRST_INSTALL_APP_VERSION_ID, version).apply();
        }
        return version;
    }

    public static String getFirstInstallId(Context context) {
        return LegacyTopazInfoRetriever.getLegacyFirstInstallId(context);
    }

    public static String getLastAccessDate(Context context) {
        return LegacyTopazInfoRetriever.getLastAccessDate(context);
    }

    public static long getSessionCount(Context context) {
        return LegacyTopazInfoRetriever.getSessionCount(context);
    }

    /** True with no earlier data, or when the stored first install id is the last install's. */
    public static boolean isFirstInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return isFirstRun(context) || getFirstInstallId(context).equals(prefs.getString("last_install", null));
    }

    public static boolean isFirstRun(Context context) {
        return LegacyTopazInfoRetriever.legacyIsFirstRun(context);
    }
}
