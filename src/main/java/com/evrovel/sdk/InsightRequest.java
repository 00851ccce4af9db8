package com.evrovel.sdk;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One insight fetch. Either callback (Java) or callbackId (adapter) names who gets the result.
 */
final class InsightRequest {
    final int callbackId;
    final int insightMask;
    final AdInsight insight;
    final EvrovelPlugin.IOnInsights callback;
    /**
     * Set while the request is in flight, so the timeout can disconnect it.
     */
    volatile HttpURLConnection connection;
    /**
     * Won by whichever of the fetch and the timeout finishes first.
     */
    final AtomicBoolean completed = new AtomicBoolean(false);

    InsightRequest(int callbackId, int insightMask, AdInsight insight, EvrovelPlugin.IOnInsights callback) {
        this.callbackId = callbackId;
        this.insightMask = insightMask;
        this.insight = insight;
        this.callback = callback;
    }
}
