/*
 * Pairs a notification type with the ad type, tag and optional view it concerns.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.events.NotificationEventType

data class NotificationEvent(
        val type: NotificationEventType,
        val params: NotificationEventParams
)
