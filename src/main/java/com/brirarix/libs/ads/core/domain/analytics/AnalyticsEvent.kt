package com.brirarix.libs.ads.core.domain.analytics

/**
 * Event type plus its own params. AnalyticsLogger merges these over the base params, so a key set
 * here replaces a base key with the same name.
 */
data class AnalyticsEvent(
    val type: EventType,
    val params: Map<String, Any>
)
