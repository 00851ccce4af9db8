package com.beltatia.platform.api.notifications

/**
 * What to do when an image-bearing notification cannot be shown as an image.
 */
public enum class NotificationImageFallback(public val value: Int) {
    /** Do not show the notification at all. */
    DO_NOT_SHOW(0),

    /** Show the notification without the image. */
    SHOW_WITHOUT_IMAGE(1),
}
