package com.beltatia.platform.services.analytics

/**
 * Thread-safe relay that forwards session-close callbacks to the currently subscribed
 * recorder. Registration, replacement, clearing and the lookup of the recorder for a delivery
 * serialize on one lock.
 */
public class AnalyticsSessionCloseRelay : AnalyticsSessionCloseSource {

    private val lock = Any()
    private var recorder: AnalyticsSessionTelemetry? = null

    override fun subscribe(recorder: AnalyticsSessionTelemetry) {
        synchronized(lock) {
            this.recorder = recorder
        }
    }

    override fun unsubscribe(recorder: AnalyticsSessionTelemetry) {
        synchronized(lock) {
            // The identity check means a replaced recorder that unsubscribes late cannot clear its
            // successor.
            if (this.recorder === recorder) {
                this.recorder = null
            }
        }
    }

    fun sessionClosed(sessionLengthMilliseconds: Double) {
        // Only the lookup is locked. The callback runs after the lock is released, so a recorder
        // unsubscribed right after the read may still get this call.
        synchronized(lock) {
            recorder
        }?.sessionClosed(sessionLengthMilliseconds)
    }
}
