/*
 * Provides a static facade that lets a Unity caller start and drive an AnalyticsManager configured
 * with Topaz, then send events and screen views through it. Init must run first: it builds the
 * shared instance and stores the application context, and every other method dereferences one of
 * those static fields. The header and extra-data maps set through SetHeader and SetExtraData are
 * read by modifiers at send time, so they can be replaced before or after Init. Event parameters
 * flow from LogEvent into sendEvent or sendEventOnce, where the registered modifiers add the extra
 * data and header entries.
 */
package com.beltatia.platform_unity.services.analytics;

import android.app.Activity;
import android.content.Context;

import com.eldatec.libs.core.Logger;
import com.beltatia.platform.services.analytics.AnalyticsManager;
import com.beltatia.platform.services.analytics.IAnalyticsManager;
import com.beltatia.platform.services.analytics.OnSessionCloseListener;
import com.beltatia.platform.services.analytics.topaz.Constants;
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

public class AnalyticsWrapper {

    /**
     * Application context captured in Init; null until then, so GetSessionCount and IsFirstRun
     * need Init first.
     */
    private static Context context;
    public static IAnalyticsManager instance;
    /**
     * Held by reference, not copied, so later changes a caller makes to the map it passed show up
     * in later headers.
     */
    private static Map<String,String> header = new HashMap<>();
    private static Map<String,String> extraData = new HashMap<>();


    /**
     * Parses an ISO-style UTC timestamp and keeps only its UTC calendar day, dropping the time;
     * both formats use UTC so the day cannot shift across a zone boundary.
     */
    private static String FormatDateString(String input) {
        final DateFormat raw = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        raw.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));

        try {
            final Date central = raw.parse(input);
            final DateFormat normal = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            normal.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
            return normal.format(central);
        } catch (ParseException e) {
            Logger.warn(AnalyticsWrapper.class, "Failed to parse install date '" + input +
                    "'; first-install date unavailable", e);
            // A null return means the manager receives no first-install date rather than a failed
            // Init.
            return null;
        }
    }

    public static void AddHeaderModifier(String name, String value)
    {
        instance.addHeaderModifier(name,value);
    }

    public static int GetSessionCount()
    {
        // The retriever's result is narrowed to int by the cast.
        return (int) LegacyTopazInfoRetriever.getSessionCount(context);
    }

    public static void SetHeader(Map<String,String> staticHeader){
        header = staticHeader;

    }
    public static void SetExtraData(Map<String, String> value) {
        extraData = value;
    }

    public static void Init(Activity currentActivity, boolean isDebugging){
        // Delegates to the full Init with fixed values, no Topaz app id and no session-length
        // callback.
        Init(currentActivity,
                isDebugging,
                null,
                "",
                "00000000-0000-0000-0000-000000000000",
                "00000000-0000-0000-0000-000000000000",
                "1970-01-01T00:00:00Z",
                "1.0.0",
                "1",
                false,
                null,
                null);
    }
    public static void Init(Activity currentActivity,
                            boolean isDebugging,
                            String topazAppID,
                            String accountID,
                            String firstInstallID,
                            String currentInstallID,
                            String firstInstallDate,
                            String currentVersion,
                            String firstVersion,
                            boolean isReinstall,
                            IAnalyticsUnityAndroidCallbackBridge sessionLengthCallback,
                            String __UNUSED__){
        // A repeat Init only refreshes the existing instance; every argument of this call,
        // including a new callback, is ignored.
        if(instance != null)
        {
            Logger.warn(AnalyticsWrapper.class, "Analytics Manager already initialized, updating existing instance instead of initializing a new one.");
            instance.updateInstance();
            return;
        }
        OnSessionCloseListener closeListener = new OnSessionCloseListener() {
            @Override
            public void OnUploadCloseEventWithSessionLength(double sessionLength) {
                // The callback is optional, so a session close with no bridge is silently dropped.
                if (sessionLengthCallback != null) {
                    sessionLengthCallback.OnSessionClosed(sessionLength);
                }
            }
        };
        // The application context is kept instead of the Activity so the static field does not
        // hold the Activity itself.
        context = currentActivity.getApplicationContext();

        instance = AnalyticsManager.init(currentActivity)
                .withTopaz(true)
                .withTopazAppId(topazAppID)
                .withAccountId(accountID)
                .withFirstInstallInfo(
                        firstInstallID,
                        FormatDateString(firstInstallDate),
                        currentVersion,
                        firstVersion)
                .withCurrentInstallInfo(currentInstallID)
                .withReinstallFlag(isReinstall)
                .withDebug(isDebugging)
                // merge extra data into every event's parameters and the static header into every header
                .withModifier((name, parameters) ->
                {
                    // The lambda reads the static field at each event, so SetExtraData after Init
                    // still applies; putAll overwrites any event parameter with the same key.
                    if (extraData != null && extraData.size() > 0)
                    {
                        parameters.putAll(extraData);
                    }
                })
                .withModifier(headers -> {
                    // Same late-read behaviour for the header map; its entries override existing
                    // headers with matching names.
                    if (header != null && header.size() > 0)
                    {
                        headers.putAll(header);
                    }
                })
                .withSessionCloseListener(closeListener)
                .finishInit();

        if(isDebugging)
        {
            Logger.setEnabled(true);
            Constants.IS_LOGGABLE=false;
        }
    }

    public static boolean IsFirstRun()
    {
        return LegacyTopazInfoRetriever.legacyIsFirstRun(context);
    }

    /**
     * Copies only the first count pairs, e.g. keys {"a","b"} with count 1 yields just a; a count
     * above either array length throws, and a repeated key keeps its last value. TreeMap sorts the
     * keys.
     */
    public static void LogEvent(String name, String[] keys, String[] values, int count, boolean useOnce){
        TreeMap<String,String> parameters = new TreeMap<>();
        for(int i = 0; i<count;i++)
        {
            parameters.put(keys[i],values[i]);
        }
        LogEvent(name,parameters,useOnce);
    }


    public static void LogEvent(String name, Map<String,String> parameters, boolean useOnce){
        // Chooses sendEventOnce or sendEvent on the shared instance, so this throws if Init has
        // not run.
        if(useOnce)
        {
            instance.sendEventOnce(name,parameters);
        }
        else{
            instance.sendEvent(name,parameters);
        }
    }

    public static void TrackScreen(String screenName) {
        instance.trackScreen(screenName);
    }

    public static void TriggerAllEventsUpload() {
        instance.triggerAllEventsUpload();
    }

}
