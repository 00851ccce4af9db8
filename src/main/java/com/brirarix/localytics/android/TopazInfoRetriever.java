/*
 * Gathers install and usage details for analytics, mostly from a per-process, in-memory map that
 * is lazily filled once from the "BriraRix_Localytics" shared preferences. Each getter that needs
 * the map first calls loadTopazData, which copies the stored fields or, if no "fiu" is stored,
 * creates fresh defaults; after that first load the preferences are not read again. Advertising,
 * app set and Android-ID-derived identifiers are fetched separately and do not touch the map.
 * updateSessionCountOnTopazData changes the map only after it has been loaded.
 */
package com.brirarix.localytics.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.brirarix.libs.analytics.core.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * utility to get additional info of topaz data
 */
public class TopazInfoRetriever {

    /**
     * Null until the first loadTopazData call; afterwards holds string values under the key
     * constants below, and is guarded by the class lock in the two synchronized methods.
     */
    private static Map<String, String> topazData;
    private static final String FIRST_INSTALL_UUID_ID = "fiu";
    private static final String ACTIVATION_DATE_ID = "activation_date";
    private static final String LAST_INSTALL_ID = "last_install";
    private static final String LAST_ACCESS_ID = "last_access";
    private static final String SESSION_COUNT_ID = "session_count";
    private static final String IS_FIRST_INSTALL_ID = "FIRSTINSTALL";
    private static final String IS_FIRST_RUN_ID = "FIRSTRUN";

    /**
     * formats a date to UTC yyyy-MM-dd
     */
    private static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);

        dateFormat.setTimeZone(new SimpleTimeZone(2,
                "UTC"));

        return dateFormat.format(date);
    }

    /**
     * Returns the stored activation date string, or today's date formatted by formatDate when no
     * install id was stored.
     */
    public static String getActivationDate(Context context) {
        loadTopazData(context);
        return topazData.get(ACTIVATION_DATE_ID);
    }

    /**
     * Cached after the first successful lookup; stays null after a failure, so later calls try the
     * lookup again.
     */
    private static String advertisingId;
    public static String getAdvertisingId(Context context) {
        if (advertisingId == null) {
            try {
                // Any exception from the Play services lookup is logged and the method returns
                // null.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception ex) {
                Logger.warn(TopazInfoRetriever.class, "Couldn't get advertising ID", ex);
            }
        }
        return advertisingId;
    }

    public static String getAppSetId(Context context) {
        return AppSetIdService.getAppSetId();
    }

    /**
     * gets the number of days since the activation date
     */
    public static String getDaysActive(Context context) {
        // Example: a gap of 200,000,000 ms is converted to 2 days, because the conversion
        // truncates (86,400,000 ms per day). Math.abs makes a date in the future count as positive
        // days. If the activation date is missing or unparseable, parseDate returns the epoch, so
        // the result is the days elapsed since the epoch.
        loadTopazData(context);
        Date rightNow = new Date();

        Date actDate = parseDate(topazData.get(ACTIVATION_DATE_ID));

        long diffrence = Math.abs(rightNow.getTime() - actDate.getTime());
        return String.format(Locale.US, "%d", TimeUnit.DAYS.convert(
                diffrence, TimeUnit.MILLISECONDS));
    }

    /**
     * gets the first install id uuid
     */
    public static String getFirstInstallId(Context context) {
        loadTopazData(context);
        return topazData.get(FIRST_INSTALL_UUID_ID);
    }

    /**
     * gets last access date
     */
    public static String getLastAccessDate(Context context) {
        loadTopazData(context);
        return topazData.get(LAST_ACCESS_ID);
    }

    /**
     * gets a uuid derived from the android id, or null if there is none
     */
    public static String getBrirarixId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(androidId == null)
            return null;
        // The same Android ID always yields the same name-based UUID; the bytes come from the
        // platform default charset.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * gets the number of sessions
     */
    public static String getSessionCount(Context context) {
        loadTopazData(context);
        return topazData.get(SESSION_COUNT_ID);
    }

    /**
     * returns if this is the first install
     */
    public static boolean isFirstInstall(Context context) {
        loadTopazData(context);
        return "true".equals(topazData.get(IS_FIRST_INSTALL_ID));
    }

    /**
     * returns if this is the first launch
     */
    public static boolean isFirstRun(Context context) {
        loadTopazData(context);
        return "true".equals(topazData.get(IS_FIRST_RUN_ID));
    }

    /**
     * loads the topaz data into memory regardless if its new user or already exist
     */
    private static synchronized void loadTopazData(Context context) {

        // Only the first call loads; later calls keep whatever is in memory, including changes
        // made by updateSessionCountOnTopazData.
        if (topazData != null) {
            return;
        }

        topazData = new HashMap<String, String>();

        Logger.log(TopazInfoRetriever.class,"Retrieving Topaz information");

        String[] fields = {"fiu", "last_access", "activation_date", "session_count",
            "FIRSTINSTALL", "FIRSTRUN"};

        // Mode 0 is Context.MODE_PRIVATE. Only the listed keys are copied; non-string values are
        // stored as their String.valueOf text.
        SharedPreferences consumerMonk = context.getSharedPreferences("BriraRix_Localytics",0);
        Map<String, ?> consumerMonkData = consumerMonk.getAll();
        for (String field : fields) {
            if (consumerMonkData.containsKey(field)) {
                Object data = consumerMonkData.get(field);
                topazData.put(field, String.valueOf(data));
            }
        }

        // A stored install id means a returning user; the two flags are recomputed here and
        // replace any values copied above.
        if (topazData.containsKey("fiu")) {
            String fiu = consumerMonk.getString("fiu", "[fiu]");
            String last_install = consumerMonk.getString("last_install", "[last_install]");

            boolean valid_previous_fiu = !fiu.equals("[fiu]");
            // The install counts as first only when the stored install id equals the stored
            // last_install value.
            boolean firstInstall = valid_previous_fiu && fiu.equals(last_install);
            boolean firstRun = !valid_previous_fiu;

            topazData.put("FIRSTINSTALL", String.valueOf(firstInstall));
            topazData.put("FIRSTRUN", String.valueOf(firstRun));
        } else {
            // New user: all values are created in memory only, and nothing in this method writes
            // them back to the preferences.
            topazData.put("fiu", UUID.randomUUID().toString());
            topazData.put("last_access", formatDate(new Date()));
            topazData.put("activation_date", formatDate(new Date()));
            topazData.put("session_count", "0");
            topazData.put("FIRSTINSTALL", Boolean.TRUE.toString());
            topazData.put("FIRSTRUN", Boolean.TRUE.toString());
        }

        Logger.log(TopazInfoRetriever.class,"Retrieved Topaz data: %s", topazData);
    }

    /**
     * parses a UTC yyyy-MM-dd date, falling back to the epoch if it can't be parsed
     */
    private static Date parseDate(String dateStr) {
        Date converted = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US);
            dateFormat.setTimeZone(new SimpleTimeZone(2,"UTC"));
            // A null string throws NullPointerException, which is caught below along with
            // ParseException, so this method never returns null.
            converted = dateFormat.parse(dateStr);
        } catch (ParseException | NullPointerException pe) {
            converted = new Date(0);
        }
        return converted;
    }

    /**
     * sets the session count on the topaz data, if it has been loaded
     */
    public synchronized static void updateSessionCountOnTopazData(long sessionCount) {

        // Before the first load this call does nothing, and the count is not kept for the later
        // load, which reads the preferences instead.
        if (topazData == null) {
            return;
        }

        topazData.put("session_count", Long.toString(sessionCount));
    }
}
