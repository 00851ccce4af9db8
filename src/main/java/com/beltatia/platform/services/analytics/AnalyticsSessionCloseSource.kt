package com.beltatia.platform.services.analytics

/**
 * Source of analytics session-close measurements, reported to the current subscriber.
 *
 * Only one recorder may be subscribed at a time. Unsubscribing only clears a subscription
 * owned by the same recorder.
 */
public interface AnalyticsSessionCloseSource {
    /** Starts delivering session lengths in milliseconds to [recorder], replacing any owner. */
    public fun subscribe(recorder: AnalyticsSessionTelemetry)

    /** Stops delivery to [recorder] when it is the current owner. */
    public fun unsubscribe(recorder: AnalyticsSessionTelemetry)
}
