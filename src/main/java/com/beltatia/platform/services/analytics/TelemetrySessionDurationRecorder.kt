/*
 * Turns each session-close notification into one histogram observation, and does nothing when no
 * telemetry is given.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryError

/**
 * Records each finished session as an observation of
 * `wildlife.platform.sdk.analytics.session_duration`. If the histogram
 * cannot be used, the [TelemetryError] is logged and the session finishes
 * normally.
 */
internal class TelemetrySessionDurationRecorder(
    private val telemetry: Telemetry?,
) : AnalyticsSessionTelemetry {
    override fun sessionClosed(sessionLengthMilliseconds: Double) {
        // Without telemetry there is nothing to record.
        telemetry ?: return
        try {
            // The histogram is looked up by name, with two empty strings, on every close.
            // Exceptions other than TelemetryError are not caught and reach the caller.
            telemetry.metrics
                .createHistogram(SESSION_DURATION, "", "")
                .observe(sessionLengthMilliseconds)
        } catch (error: TelemetryError) {
            AnalyticsLog.e("Could not record $SESSION_DURATION.", error)
        }
    }

    companion object {
        const val SESSION_DURATION = "wildlife.platform.sdk.analytics.session_duration"
    }
}
