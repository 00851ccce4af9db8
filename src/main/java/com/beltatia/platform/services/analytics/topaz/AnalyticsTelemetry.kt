/*
 * Turns one upload's request info into three metric recordings that all share the same two tags.
 */
package com.beltatia.platform.services.analytics.topaz

import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryError
import com.beltatia.platform.services.analytics.AnalyticsLog

/**
 * Records each Topaz upload in the platform telemetry: one count tagged with its outcome, and
 * its latency and body size.
 */
class AnalyticsTelemetry(private val telemetry: Telemetry) {
    fun uploadCompleted(info: AnalyticsRequestInfo) {
        // Both tags come from the info. For example, a successful upload answered with 200 gives
        // success=true and status_code=200.
        val tags = mapOf("success" to info.isSuccess.toString(), "status_code" to info.statusCode.toString())
        // One try block guards all three recordings. A TelemetryError from the counter therefore
        // also skips both histograms, and the error is logged, not rethrown.
        try {
            telemetry.metrics.createCounter(UPLOADS).add(1, tags)
            telemetry.metrics.createHistogram(UPLOAD_LATENCY).observe(info.latency, tags)
            // The size in bytes is widened from int to double for the histogram.
            telemetry.metrics.createHistogram(UPLOAD_SIZE).observe(info.size.toDouble(), tags)
        } catch (error: TelemetryError) {
            AnalyticsLog.e("Could not record the analytics upload.", error)
        }
    }

    companion object {
        const val UPLOADS = "wildlife.platform.sdk.analytics.uploads"
        const val UPLOAD_LATENCY = "wildlife.platform.sdk.analytics.upload_latency"
        const val UPLOAD_SIZE = "wildlife.platform.sdk.analytics.upload_size"
    }
}
