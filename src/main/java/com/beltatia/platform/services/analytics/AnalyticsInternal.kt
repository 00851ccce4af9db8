package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.analytics.Analytics

/** Platform-internal Analytics lifecycle. */
interface AnalyticsInternal : Analytics {
    /** Flushes the queued events and releases the engine. */
    fun dispose()
}
