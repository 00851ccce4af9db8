/*
 * Holds one mediation response report whose data is already a JSON object, and passes every field
 * unchanged to EvrovelPlugin.SendExternalMediationResponse when run.
 */
package com.evrovel.sdk;

import org.json.JSONObject;

public final class ExternalResponseTask implements Runnable {
    public final String mediationProvider;
    public final String networkAuctionId;
    public final String responseId;
    public final double revenue;
    public final String revenuePrecision;
    public final int status;
    public final String providerStatus;
    public final String networkStatus;
    public final String network;
    public final JSONObject data;

    public ExternalResponseTask(String mediationProvider, String networkAuctionId, String responseId,
                                double revenue, String revenuePrecision, int status,
                                String providerStatus, String networkStatus, String network, JSONObject data) {
        this.mediationProvider = mediationProvider;
        this.networkAuctionId = networkAuctionId;
        this.responseId = responseId;
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
        this.status = status;
        this.providerStatus = providerStatus;
        this.networkStatus = networkStatus;
        this.network = network;
        this.data = data;
    }

    @Override
    public void run() {
        // The fields are passed in constructor order, with the data last in both, so the two
        // argument lists line up one to one.
        EvrovelPlugin.SendExternalMediationResponse(mediationProvider, networkAuctionId, responseId, revenue,
                revenuePrecision, status, providerStatus, networkStatus, network, data);
    }
}
