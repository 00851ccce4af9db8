package com.beltatia.platform.api.notifications

/**
 * Visual presentation differentiator for tray deliveries.
 */
public enum class NotificationStyle(public val value: Int) {
    /**
     * The notification has no special style.
     */
    NONE(0),

    /**
     * The notification contains a large image.
     */
    BIG_PICTURE_STYLE(1),

    /**
     * The notification allows for a longer expanded body text.
     */
    BIG_TEXT_STYLE(2),
}
