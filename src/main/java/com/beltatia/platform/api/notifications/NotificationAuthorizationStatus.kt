/*
 * Notification authorization states, each paired with a fixed integer value.
 */
package com.beltatia.platform.api.notifications

public enum class NotificationAuthorizationStatus(public val value: Int) {
    NOT_DETERMINED(0),
    DENIED(1),
    AUTHORIZED(2),
}
