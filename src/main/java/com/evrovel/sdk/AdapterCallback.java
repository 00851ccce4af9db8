package com.evrovel.sdk;

/**
 * Callback of the Unity integration (UnityInit, GetInsightsBridge). Results arrive as JSON strings.
 */
public interface AdapterCallback {
    void IOnReady(String response);

    /**
     * insightType is 0 when nothing was found, else 1 churn, 2 banner, 4 interstitial, 8 rewarded;
     * insights is then the JSON of that insight, else null. Before a valid init, the request's mask
     * comes back as insightType, with null insights.
     */
    void IOnInsights(int callbackId, int insightType, String insights);
}
