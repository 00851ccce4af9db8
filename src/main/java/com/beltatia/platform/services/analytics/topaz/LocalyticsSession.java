/*
 * Keeps a session's data points as JSON strings in memory and uploads them as one body: a header
 * line first, then one line per point. open and close bracket a session. open counts the session
 * in the legacy preferences and tags an opening point. close tags a closing point with the session
 * length, then tells the listener. triggerUploadMessage sends a copy of the list and drops the
 * sent points only on success. The object's monitor guards the list, the session state and the
 * customer data.
 */
package com.beltatia.platform.services.analytics.topaz;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltatia.platform.services.analytics.Environment;
import com.beltatia.platform.services.analytics.OnSessionCloseListener;
import com.beltatia.platform.services.analytics.sender.ChasmSender;
import com.beltatia.platform.services.analytics.sender.EventSender;
import com.eldatec.libs.core.Logger;
import com.localytics.android.SupportedPlatforms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One Topaz analytics session. It keeps the data points tagged while the app runs (session open
 * and close, events, screens) and uploads them, after a header line, through the sender when
 * asked. The session count and last access date go to the legacy Topaz preferences.
 */
final class LocalyticsSession
{
    /**
     * This is the same preferences name the legacy info retriever reads, so counts written here
     * are what it loads in a later process.
     */
    private static final String PREFERENCES_NAME = "BriraRix_Localytics";

    private final Context context;
    private final String appId;
    private final SupportedPlatforms platform;
    private final boolean writeAdId;
    private final OnSessionCloseListener onSessionCloseListener;
    private final TopazIdentification identification;
    private final AnalyticsTelemetry telemetry;
    private final EventSender sender;
    private final Map<String, String> customerData = new HashMap<>();
    /**
     * Serialized points in tagging order. They are appended by addDataPoint and trimmed from the
     * front after a successful upload.
     */
    private final List<String> dataPoints = new ArrayList<>();
    private boolean singleActivityApp;
    /**
     * Non-null exactly while a session is open. open and close test it to ignore repeated calls.
     */
    private String sessionId;
    private long sessionStartMillis;
    /**
     * Sent only as the header's instance attribute, and replaced by updateInstance.
     */
    private String instanceId = UUID.randomUUID().toString();

    LocalyticsSession(Context context, String appId, SupportedPlatforms platform, boolean writeAdId, boolean url1First, OnSessionCloseListener onSessionCloseListener, TopazIdentification identification, AnalyticsTelemetry telemetry)
    {
        this.context = context;
        this.appId = appId;
        this.platform = platform;
        this.writeAdId = writeAdId;
        this.onSessionCloseListener = onSessionCloseListener;
        this.identification = identification;
        this.telemetry = telemetry;
        this.sender = new ChasmSender(appId, Environment.PRODUCTION);
    }

    void setIsSingleActivityApp(boolean singleActivityApp)
    {
        this.singleActivityApp = singleActivityApp;
    }

    /** Opens a session unless one is open, and counts it. */
    synchronized void open(List<String> campaignIds)
    {
        if (sessionId != null) return;
        sessionId = UUID.randomUUID().toString();
        sessionStartMillis = System.currentTimeMillis();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // For example, a stored count of 4 becomes 5, which is also written as nth on the opening
        // point.
        long count = preferences.getLong("session_count", 0) + 1;
        SharedPreferences.Editor editor = preferences.edit().putLong("session_count", count).putString("last_access", LegacyTopazInfoRetriever.formatDate(new Date(sessionStartMillis)));
        // The install id and activation date are written only when fiu is absent, so values from
        // an earlier run are kept.
        if (!preferences.contains("fiu")) {
            editor.putString("fiu", identification.getFirstInstallId()).putString("activation_date", identification.getActivationDate());
        }
        editor.apply();
        Map<String, Object> extra = new HashMap<>();
        extra.put("nth", count);
        addDataPoint("s", null, null, null, 0, campaignIds, extra);
    }

    /** Closes the open session and tells the listener its length in milliseconds. */
    void close(List<String> campaignIds)
    {
        double length;
        synchronized (this) {
            if (sessionId == null) return;
            // The length is in milliseconds as a double. For example, opening at 1000 and closing
            // at 4000 gives 3000.
            length = System.currentTimeMillis() - sessionStartMillis;
            Map<String, Object> extra = new HashMap<>();
            extra.put("ss", sessionStartMillis);
            extra.put("ctl", length);
            addDataPoint("c", null, null, null, 0, campaignIds, extra);
            // Clearing the id inside the lock makes a concurrent close return early instead of
            // tagging a second closing point.
            sessionId = null;
        }
        // The listener is called outside the lock, so it can call back into the session without
        // the monitor held.
        onSessionCloseListener.OnUploadCloseEventWithSessionLength(length);
    }

    synchronized void setCustomerData(String key, String value)
    {
        customerData.put(key, value);
    }

    synchronized void tagEvent(String eventName, Map<String, String> attributes, List<String> customDimensions, long value)
    {
        addDataPoint("e", eventName, attributes, customDimensions, value, null, null);
    }

    synchronized void tagScreen(String screen)
    {
        addDataPoint("sc", screen, null, null, 0, null, null);
    }

    void updateInstance()
    {
        // Only headers built after this change carry the new id. Points already tagged are
        // unaffected, since the id lives in the header only.
        instanceId = UUID.randomUUID().toString();
    }

    /** Uploads the data points kept so far; those sent are dropped once the upload succeeds. */
    void triggerUploadMessage()
    {
        List<String> batch;
        String header;
        synchronized (this) {
            // An empty list sends nothing and records no telemetry.
            if (dataPoints.isEmpty()) return;
            // The copy and the header are taken under the lock, while the send runs outside it, so
            // tagging is not blocked during an upload.
            batch = new ArrayList<>(dataPoints);
            header = createHeader().toString();
        }
        StringBuilder body = new StringBuilder(header);
        for (String dataPoint : batch) body.append('\n').append(dataPoint);
        AnalyticsRequestInfo info = sender.send(identification.getCurrentInstallId(), body.toString());
        if (info.isSuccess()) {
            synchronized (this) {
                // Points tagged during the send were appended after the copied ones, so clearing
                // the first batch.size() entries drops just what was sent. On failure all points
                // stay for the next upload.
                dataPoints.subList(0, batch.size()).clear();
            }
        }
        if (telemetry != null) telemetry.uploadCompleted(info);
    }

    private JSONObject createHeader()
    {
        JSONObject header = new JSONObject();
        try {
            // The header gets its own random id and creation time, like a data point, with type h.
            header.put("dt", "h").put("u", UUID.randomUUID().toString()).put("ct", System.currentTimeMillis());
            JSONObject attributes = new JSONObject()
                    .put("app_id", appId)
                    .put("platform", platform == null ? null : platform.name())
                    .put("fiu", identification.getFirstInstallId())
                    .put("iu", identification.getCurrentInstallId())
                    .put("activation_date", identification.getActivationDate())
                    .put("instance", instanceId)
                    .put("single_activity", singleActivityApp)
                    .put("api_level", DataPointHelper.getApiLevel())
                    .put("language", TopazIdentification.getLocaleLanguage())
                    .put("timezone_offset", TopazIdentification.getTimezoneOffsetFromUTC());
            // putOpt leaves adid out while the advertising id is still unknown.
            if (writeAdId) attributes.putOpt("adid", LegacyTopazInfoRetriever.getLegacyAdvertisingId());
            header.put("attrs", attributes);
            Map<String, String> identifiers = new HashMap<>(customerData);
            SessionHeaderCreator headerCreator = TopazClient.getSessionHeaderCreator();
            // Entries from the header creator are added after the customer data, so on a shared
            // key the creator's value wins.
            if (headerCreator != null) identifiers.putAll(headerCreator.createHeader());
            header.put("ids", new JSONObject(identifiers));
        } catch (JSONException e) {
            // On a JSON error the header keeps whatever was put before the failure, and it is
            // still sent.
            Logger.warn(this, "Could not build the upload header", e);
        }
        return header;
    }

    private void addDataPoint(String type, String name, Map<String, String> attributes, List<String> customDimensions, long value, List<String> campaignIds, Map<String, Object> extra)
    {
        JSONObject dataPoint = new JSONObject();
        try {
            // su is the session id at tagging time, so points tagged while no session is open get
            // no session id.
            dataPoint.put("dt", type).put("u", UUID.randomUUID().toString()).put("su", sessionId).put("ct", System.currentTimeMillis());
            dataPoint.putOpt("n", name);
            if (attributes != null) dataPoint.put("attrs", new JSONObject(attributes));
            if (customDimensions != null) dataPoint.put("dims", new JSONArray(customDimensions));
            // Zero counts as no value, so a tagged value of 0 is left out.
            if (value != 0) dataPoint.put("v", value);
            if (campaignIds != null) dataPoint.put("campaigns", new JSONArray(campaignIds));
            // extra carries the type-specific fields: nth for an opening point, and ss and ctl for
            // a closing one.
            if (extra != null) for (Map.Entry<String, Object> entry : extra.entrySet()) dataPoint.put(entry.getKey(), entry.getValue());
        } catch (JSONException e) {
            Logger.warn(this, "Could not build a data point", e);
        }
        // The point is added even if building it failed midway. Every caller holds the monitor
        // that guards this list.
        dataPoints.add(dataPoint.toString());
    }
}
