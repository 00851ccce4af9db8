package com.beltatia.platform.api.notifications

/**
 * Importance level for tray deliveries.
 */
public enum class NotificationImportance(public val value: Int) {
    /**
     * No importance: notifications are disabled.
     */
    NONE(0),

    /**
     * Low importance.
     */
    LOW(2),

    /**
     * Default importance.
     */
    DEFAULT(3),

    /**
     * High importance.
     */
    HIGH(4);

    /**
     * Value 1 and any other unknown number map to DEFAULT, never to NONE, so an unrecognized value
     * cannot disable a channel.
     */
    public companion object {
        /**
         * Returns the entry whose [value] matches, or [DEFAULT] if none does.
         */
        public fun fromValue(value: Int): NotificationImportance =
            NotificationImportance.entries.firstOrNull { it.value == value }
                ?: DEFAULT
    }
}
