package com.beltatia.platform.services.analytics.topaz;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Reads what the legacy Topaz analytics left on the device: first install id, activation and last
 * access dates, session count and first-run flag. Values are loaded once per process.
 */
public class LegacyTopazInfoRetriever {
    private static final String PREFERENCES_NAME = "BriraRix_Localytics";

    private static String firstInstallId;
    private static String activationDate;
    private static String lastAccessDate;
    private static long sessionCount;
    private static boolean firstRun;
    private static boolean loaded;
    private static volatile String advertisingId;

    /** Loads the legacy values and reads the advertising id off the calling thread. */
    public static void init(final Context context) {
        load(context);
        Thread reader = new Thread(() -> {
            try {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception ignored) {
                // No advertising id: it stays null.
            }
        }, "legacy-topaz-ad-id");
        reader.setDaemon(true);
        reader.start();
    }

    public static String getActivationDate(Context context) {
        load(context);
        return activationDate;
    }

    /** Null until init has read it, or when it could not be read. */
    public static String getLegacyAdvertisingId() {
        return advertisingId;
    }

    public static String getLegacyFirstInstallId(Context context) {
        load(context);
        return firstInstallId;
    }

    public static boolean legacyIsFirstRun(Context context) {
        load(context);
        return firstRun;
    }

    public static String getLastAccessDate(Context context) {
        load(context);
        return lastAccessDate;
    }

    public static long getSessionCount(Context context) {
        load(context);
        return sessionCount;
    }

    private static synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Map<String, ?> stored = preferences.getAll();
        if (stored.containsKey("fiu")) {
            firstInstallId = String.valueOf(stored.get("fiu"));
            activationDate = valueOf(stored, "activation_date");
            lastAccessDate = valueOf(stored, "last_access");
            try {
                sessionCount = Long.parseLong(valueOf(stored, "session_count"));
            } catch (NumberFormatException e) {
                sessionCount = 0;
            }
            firstRun = false;
        } else {
            // No legacy data: a new user, with values that live in memory only.
            String today = formatDate(new Date());
            firstInstallId = UUID.randomUUID().toString();
            activationDate = today;
            lastAccessDate = today;
            sessionCount = 0;
            firstRun = true;
        }
        loaded = true;
    }

    private static String valueOf(Map<String, ?> stored, String key) {
        Object value = stored.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
