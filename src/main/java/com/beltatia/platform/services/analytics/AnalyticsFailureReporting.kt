package com.beltatia.platform.services.analytics

/** Told when a subscriber threw while an event was delivered to it. */
interface AnalyticsFailureReporting {
    fun deliveryFailed(error: Throwable, eventId: String)
}
