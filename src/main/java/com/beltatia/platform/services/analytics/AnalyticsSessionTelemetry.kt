package com.beltatia.platform.services.analytics

/**
 * Records analytics session lifecycle data.
 */
public fun interface AnalyticsSessionTelemetry {
    /** Records the closed analytics session length in milliseconds. */
    public fun sessionClosed(sessionLengthMilliseconds: Double)
}
