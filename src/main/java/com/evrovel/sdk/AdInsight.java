/*
 * Tracks one ad opportunity across its auctions: ids built from the session and opportunity
 * numbers, an auction counter, and the recommendation read from a JSON response by Parse.
 * OnNewAuction clears the recommendation and advances the counter, so one record can serve several
 * auctions.
 */
package com.evrovel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInsight {
    public int _type;
    String _id;
    public String _adUnit;
    int _status = -1;
    public float _delay;
    public double _floorPrice;
    String _requestedAdUnitId;
    double _requestedFloorPrice;
    int _sessionId;
    public int _adOpportunityId;
    public int _auctionId;
    String _id2;
    long _firstRequestTime;
    long _lastRequestTime;
    long _age;

    public int _requestId;
    long _lastAuctionAge;
    JSONObject _context;

    public AdInsight(int type, int sessionId, int adOpportunityId) {
        _type = type;
        _sessionId = sessionId;
        // For example, session 3 and opportunity 42 give 30042.
        _requestId = sessionId * 10000 + adOpportunityId;
        _adOpportunityId = adOpportunityId;
        _auctionId = 1;
    }

    public void OnNewAuction() {
        _auctionId++;

        _adUnit = null;
        // The value -1 matches the floor set on a freshly created opportunity in
        // ExternalMediationRequest.
        _floorPrice = -1d;
        _requestedAdUnitId = null;
        _id2 = null;
        _status = -1;
    }

    public AdInsight Parse(JSONObject data) throws JSONException {
        // A missing floor_price gives 0, not -1. Each call overwrites the ad unit, delay and
        // context, so nothing from an earlier response survives.
        _floorPrice = data.optDouble("floor_price", 0d);
        if (data.has("ad_unit")) {
            _adUnit = data.getString("ad_unit");
        } else {
            _adUnit = null;
        }

        _delay = 0;
        if (data.has("delay")) {
            _delay = (float)data.getDouble("delay");
        }
        _context = data.optJSONObject("insight_context");

        return this;
    }

    @Override
    public String toString() {
        return "AdInsight[type: " + _type + ", recommendedAdUnit: " + _adUnit + ", floorPrice: " +
                _floorPrice + ", delay: " + _delay + ", oI: " + _adOpportunityId
                + ", aI: " + _auctionId + "]";
    }
}
