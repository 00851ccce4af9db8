package com.beltatia.platform.services.analytics.topaz;

/**
 * What one upload request did: body size in bytes, success, latency in milliseconds and the HTTP
 * status code (negative for a request that failed locally).
 */
public class AnalyticsRequestInfo {
    private final int size;
    private final boolean success;
    private final double latency;
    private final int statusCode;

    public AnalyticsRequestInfo(int size, boolean success, double latency, int statusCode) {
        this.size = size;
        this.success = success;
        this.latency = latency;
        this.statusCode = statusCode;
    }

    public int getSize() { return size; }

    public boolean isSuccess() { return success; }

    public double getLatency() { return latency; }

    public int getStatusCode() { return statusCode; }
}
