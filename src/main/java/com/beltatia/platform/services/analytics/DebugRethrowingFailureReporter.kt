/*
 * Reports a failed delivery to one subscriber: it always logs the error with the event id, then
 * rethrows the same throwable only when isDebug is true. With the default false, it only logs.
 */
package com.beltatia.platform.services.analytics

/**
 * Rethrows on debug builds so a broken subscriber surfaces during development,
 * and logs + continues on release so one broken subscriber never stops the
 * other telemetry sinks from receiving the event.
 */
internal class DebugRethrowingFailureReporter @JvmOverloads constructor(
    private val isDebug: Boolean = false,
) : AnalyticsFailureReporting {
    override fun deliveryFailed(error: Throwable, eventId: String) {
        AnalyticsLog.e(
            "Analytics subscriber failed for event '$eventId'. " +
                "On a release build the delivery continues to the other subscribers.",
            error,
        )
        if (isDebug) throw error
    }
}
