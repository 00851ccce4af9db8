package com.beltatia.platform.api.notifications

import kotlin.math.round

/**
 * RGBA color wrapper used to tint notifications.
 *
 * @property red Red component.
 * @property green Green component.
 * @property blue Blue component.
 * @property alpha Opacity component.
 */
public data class NotificationColor(
    val red: Float,
    val green: Float,
    val blue: Float,
    val alpha: Float,
) {

    // Clamps the component to [0, 1] and scales it to a byte value.
    private fun toByte(component: Float): Int =
        round((if (component < 0f) 0f else if (component > 1f) 1f else component) * MAX_COMPONENT).toInt() and BYTE_MASK

    /**
     * Packed 32-bit ARGB integer.
     */
    internal fun toArgbInt(): Int =
        (toByte(alpha) shl 24) or (toByte(red) shl 16) or (toByte(green) shl 8) or toByte(blue)

    /**
     * Predefined colors.
     */
    public companion object {
        /**
         * Transparent black.
         */
        @JvmField
        public val CLEAR: NotificationColor = NotificationColor(0f, 0f, 0f, 0f)

        // A clamped component of 1 becomes 255 and 0.5 becomes 128, so opaque red (1, 0, 0, 1)
        // packs to 0xFFFF0000, with alpha in the top byte.
        private const val MAX_COMPONENT = 255f
        private const val BYTE_MASK = 0xFF
    }
}
