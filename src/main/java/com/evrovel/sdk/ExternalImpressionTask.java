/*
 * Holds an impression or click report, with its data already parsed, and passes the fields
 * unchanged to EvrovelPlugin.SendImpression when run.
 */
package com.evrovel.sdk;

import org.json.JSONObject;

public final class ExternalImpressionTask implements Runnable {
    public final boolean isClick;
    public final String mediationProvider;
    public final JSONObject data;
    public final String requestId;
    public final String responseId;

    public ExternalImpressionTask(boolean isClick, String mediationProvider, JSONObject data, String requestId, String responseId) {
        this.isClick = isClick;
        this.mediationProvider = mediationProvider;
        this.data = data;
        this.requestId = requestId;
        this.responseId = responseId;
    }

    @Override
    public void run() {
        // The data goes out as given, which may be null.
        EvrovelPlugin.SendImpression(isClick, mediationProvider, data, requestId, responseId);
    }
}
