package com.beltatia.platform.api.notifications

/**
 * Lock-screen visibility for tray deliveries.
 */
public enum class NotificationLockScreenVisibility(public val value: Int) {
    /**
     * Nothing of the notification is shown on the lock screen.
     */
    SECRET(-1),

    /**
     * Notification is shown on the lock screen with its content hidden.
     */
    PRIVATE(0),

    /**
     * Notification is shown on the lock screen with its full content.
     */
    PUBLIC(1);

    /**
     * Unknown values fall back to PUBLIC, the least restrictive level, so an input such as -2
     * shows full lock-screen content instead of SECRET.
     */
    public companion object {
        /**
         * Returns the entry whose [value] matches, or [PUBLIC] if none does.
         */
        public fun fromValue(value: Int): NotificationLockScreenVisibility =
            NotificationLockScreenVisibility.entries.firstOrNull { it.value == value }
                ?: PUBLIC
    }
}
