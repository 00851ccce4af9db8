/*
 * Pairs a notification kind with the ad type and location it concerns.
 */
package com.eldatec.libs.ads.core.domain.events

data class NotificationEvent(
    val type: NotificationEventType,
    val params: NotificationEventParams
)
