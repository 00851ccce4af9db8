package com.beltatia.platform.api.notifications

/**
 * Origin of a notification.
 */
public enum class NotificationSource(public val value: Int) {
    UNKNOWN(0),
    LOCAL(1),
    REMOTE(2);

    public companion object {
        /**
         * Parses [text] by wire name first, then by numeric value; null if neither matches.
         */
        public fun parse(text: String): NotificationSource? {
            // Trimmed text " 2 " parses as REMOTE if no wire name matches. A wire-name match wins
            // over a numeric one, and unmatched non-numeric text returns null.
            val trimmed = text.trim()
            entries.firstOrNull { it.wireName == trimmed }?.let { return it }
            val num = trimmed.toIntOrNull() ?: return null
            return entries.firstOrNull { it.value == num }
        }
    }
}
