package com.brirarix.libs.ads.core.domain.analytics

import com.brirarix.libs.ads.core.domain.events.DomainEvent

/**
 * Every trackable event is also a DomainEvent and converts itself to an AnalyticsEvent.
 */
interface Trackeable : DomainEvent {
    fun toAnalytics(): AnalyticsEvent
}
