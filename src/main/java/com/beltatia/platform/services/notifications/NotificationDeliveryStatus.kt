package com.beltatia.platform.services.notifications

/**
 * Where a notification is in its lifecycle.
 */
enum class NotificationDeliveryStatus(val value: Int, val wireName: String) {
    /** The platform cannot report delivery status. */
    UNAVAILABLE(-1, "Unavailable"),

    /** Status not determined. */
    UNKNOWN(0, "Unknown"),

    /** The notification is scheduled. */
    SCHEDULED(1, "Scheduled"),

    /** The notification has been delivered. */
    DELIVERED(2, "Delivered"),
}
