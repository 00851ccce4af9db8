/*
 * Records an externally mediated ad request and reports it to a server. While holding the lock on
 * the shared _adRequests list, it finds or creates the AdInsight for the request. It matches by
 * requestId when that is positive, and otherwise by the newest insight with the same requested ad
 * unit. Creating an insight increments the opportunity counter, writes it through the preferences
 * editor and trims the list. It then stamps the request data on the insight and resets the unit's
 * AdState. The JSON POST is sent only after a valid init, and only when a request URL is set.
 * Failures are logged rather than thrown.
 */
package com.evrovel.sdk;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ExternalMediationRequest implements Runnable {
    public final int requestId;
    public final double requestedFloorPrice;
    public final String mediationProvider;
    public final int adType;
    public final String adUnitId;
    public final String insightId;
    public final long requestTime;

    public ExternalMediationRequest(int requestId, String adUnitId, int adType, long requestTime, String insightId, double requestedFloorPrice, String mediationProvider) {
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.requestTime = requestTime;
        this.insightId = insightId;
        this.requestedFloorPrice = requestedFloorPrice;
        this.mediationProvider = mediationProvider;
    }

    @Override
    public void run() {
        AdInsight insight = null;
        synchronized (EvrovelPlugin._instance._adRequests) {
            // Scanning from the end makes the newest match win. With requestId > 0 only the id is
            // compared; otherwise only the requested ad unit id is compared.
            for (int i = EvrovelPlugin._instance._adRequests.size() - 1; i >= 0; i--) {
                AdInsight tmp = EvrovelPlugin._instance._adRequests.get(i);
                if (requestId > 0) {
                    if (tmp._requestId == requestId) {
                        insight = tmp;
                        break;
                    }
                } else if (tmp._requestedAdUnitId != null && tmp._requestedAdUnitId.equals(adUnitId)) {
                    // An insight in status 1 is not reused; a new opportunity is created below
                    if (tmp._status != 1) {
                        tmp.OnNewAuction();
                        insight = tmp;
                    }
                    // The loop stops at the first insight for this unit even when its status is 1,
                    // so no older insight is reused and insight stays null.
                    break;
                }
            }
            if (insight == null) {
                EvrovelPlugin._instance._state._adOpportunityId += 1;
                EvrovelPlugin._instance._preferencesEditor.putInt("evrovel.adOpportunityId", EvrovelPlugin._instance._state._adOpportunityId);
                EvrovelPlugin._instance._preferencesEditor.apply();
                insight = new AdInsight(adType, EvrovelPlugin._instance._state._sessionId, EvrovelPlugin._instance._state._adOpportunityId);
                insight._firstRequestTime = requestTime;
                insight._floorPrice = -1;
                // Keep at most 127 tracked insights before adding the new one
                if (EvrovelPlugin._instance._adRequests.size() > 127) {
                    // With 130 entries this clears subList(0, 3), dropping the three oldest and
                    // leaving 127; the add below then makes 128.
                    EvrovelPlugin._instance._adRequests.subList(0, EvrovelPlugin._instance._adRequests.size() - 127).clear();
                }

                EvrovelPlugin._instance._adRequests.add(insight);
            }
            insight._id = insightId;
            insight._requestedAdUnitId = adUnitId;
            insight._requestedFloorPrice = requestedFloorPrice;
            insight._lastRequestTime = requestTime;
            // A reused insight has passed through OnNewAuction, so its _auctionId is at least 2
            // and it keeps the first request time of its opportunity.
            if (insight._auctionId == 1) {
                insight._firstRequestTime = insight._lastRequestTime;
            }
            // The ad state map is updated while the _adRequests lock is still held.
            AdState state = EvrovelPlugin._adStates.get(adUnitId);
            if (state != null) {
                state.isPending = false;
                state.floorPrice = 0;
                state.insight = null;
                state.adUnit = null;
                state.id = null;
            } else {
                EvrovelPlugin._adStates.put(adUnitId, new AdState());
            }
        }

        // The request body is built and posted after the lock is released, so the blocking POST
        // does not stall other users of _adRequests.
        if (EvrovelPlugin._isValidInitReceived) {
            String url = EvrovelPlugin._instance._state._externalMediationRequestUrl;
            if (url != null) {
                try {
                    JSONObject json = new JSONObject();

                    json.put("session_id", EvrovelPlugin._instance._state._sessionId);
                    EvrovelPlugin._instance.FillEvrovelData(false, EvrovelPlugin._instance._state._sessionId, json);
                    json.put("mediation_provider", mediationProvider);
                    json.put("ad_type", EvrovelPlugin.GetAdType(adType));

                    json.put("ad_opportunity_id", insight._adOpportunityId);
                    json.put("auction_id", insight._auctionId);

                    json.put("calculated_floor_price", insight._floorPrice);
                    json.put("requested_floor_price", requestedFloorPrice);

                    json.put("ad_unit_id", adUnitId);
                    if (insight._adUnit != null) {
                        json.put("recommended_ad_unit_id", insight._adUnit);
                    }
                    if (insight._context != null) {
                        json.put("insight_context", insight._context);
                    }
                    long now = EvrovelPlugin.Now();
                    // Example: first request at 1000, this request at 4000 and now at 4500 give an
                    // auction age of 500 and an opportunity age of 3500.
                    json.put("auction_age_ms", now - requestTime);
                    json.put("opportunity_age_ms", now - insight._firstRequestTime);

                    String serialized = json.toString();
                    EvrovelPlugin.NLogD("OnExternalMediationRequest: " + insightId + ": " + serialized);

                    byte[] payload = serialized.getBytes(StandardCharsets.UTF_8);
                    EvrovelPlugin._instance._restHelper.post(url, payload);
                } catch (Exception e) {
                    EvrovelPlugin.NLogW("OnExternalMediationRequest error: " + e.getMessage());
                }
            }
        }
    }
}
