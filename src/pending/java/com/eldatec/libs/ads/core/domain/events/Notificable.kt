package com.eldatec.libs.ads.core.domain.events

/**
 * Represents a domain entity that can be turned into a notification event
 */
interface Notificable {
    /**
     * Each implementation picks its own NotificationEventType, as MissedOpportunityEvent picks
     * viewFail.
     */
    fun toNotificationEvent(): NotificationEvent
}
