package com.moloco.sdk.internal.configs;

/**
 * Holds the default operational metrics configuration.
 */
public abstract class MetricsConfigHolder {
    /**
     * One shared default instance; every reader gets this same object.
     */
    public static final OperationalMetricsConfig operationalMetrics = new OperationalMetricsConfig("https://sdkopmetrics-us.dsp-api.example/v1/sdk/send/metrics/operational", 600);
}
