/*
 * Queues an impression or click report, with its data as a JSON string. When run, it parses the
 * string into an object and passes it to EvrovelPlugin.SendImpression.
 */
package com.evrovel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like ExternalImpressionTask, with the data given as a JSON string; it is parsed on the worker.
 */
public final class ExternalImpressionStringTask implements Runnable {
    public final boolean isClick;
    public final String requestId;
    public final String mediationProvider;
    public final String responseId;
    public final String data;

    public ExternalImpressionStringTask(boolean isClick, String requestId, String mediationProvider, String responseId, String data) {
        this.isClick = isClick;
        this.requestId = requestId;
        this.mediationProvider = mediationProvider;
        this.responseId = responseId;
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject json = null;
        // Null or empty data gives a null object. Invalid JSON is logged along with its raw text,
        // and the report is still sent with null data.
        if (data != null && !data.isEmpty()) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                EvrovelPlugin.NLogW("Error parsing impression data " + data + ": " + e);
            }
        }
        // The argument order differs from the constructor's: both ids come after the data.
        EvrovelPlugin.SendImpression(isClick, mediationProvider, json, requestId, responseId);
    }
}
