/*
 * Queues a mediation response report whose data arrives as a JSON string. run() parses that string
 * and then passes it, with the other fields, to EvrovelPlugin.SendExternalMediationResponse.
 */
package com.evrovel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like ExternalResponseTask, with the data given as a JSON string; it is parsed on the worker.
 */
public final class ExternalResponseStringTask implements Runnable {
    public final String data;
    public final String mediationProvider;
    public final String networkAuctionId;
    public final String responseId;
    public final double revenue;
    public final String revenuePrecision;
    public final int status;
    public final String providerStatus;
    public final String networkStatus;
    public final String network;

    public ExternalResponseStringTask(String data, String mediationProvider, String networkAuctionId, String responseId,
                                      double revenue, String revenuePrecision, int status,
                                      String providerStatus, String networkStatus, String network) {
        this.data = data;
        this.mediationProvider = mediationProvider;
        this.networkAuctionId = networkAuctionId;
        this.responseId = responseId;
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
        this.status = status;
        this.providerStatus = providerStatus;
        this.networkStatus = networkStatus;
        this.network = network;
    }

    @Override
    public void run() {
        JSONObject json = null;
        // Null or empty data yields a null object. Invalid JSON is logged along with its raw text,
        // and the response is still reported with null data.
        if (data != null && !data.isEmpty()) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                EvrovelPlugin.NLogW("Error parsing response data " + data + ": " + e);
            }
        }
        // The data moves from first place in the constructor to last place in this call; the other
        // fields keep their order.
        EvrovelPlugin.SendExternalMediationResponse(mediationProvider, networkAuctionId, responseId, revenue,
                revenuePrecision, status, providerStatus, networkStatus, network, json);
    }
}
