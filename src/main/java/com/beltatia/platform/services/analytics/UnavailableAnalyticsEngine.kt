/*
 * Used when analytics is absent: every call returns at once, and the counters report zero sessions
 * and no first session, so callers can use it without null checks.
 */
package com.beltatia.platform.services.analytics

/**
 * The engine used while analytics is not available.
 *
 * Holds nothing and forwards nothing.
 */
internal class UnavailableAnalyticsEngine : AnalyticsEngine {
    override val isFirstSession = false
    override val numSessions = 0

    override fun onEvent(eventId: String, parameters: Map<String, String>, oneTime: Boolean) = Unit

    override fun setHeaderModifier(key: String, value: String) = Unit

    override fun triggerAllEventsUpload() = Unit

    override fun dispose() = Unit
}
