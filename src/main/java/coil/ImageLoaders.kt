/*
 * Own code of the ad SDK that its shrinker merged under the outside name coil.ImageLoaders (not coil's
 * file facade): the readers of the ad configuration's string values (a flag, a corner, a size, a colour),
 * each null when the value is absent or not of its form. Only the members its callers use.
 */
package coil

import android.graphics.Color
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal object ImageLoaders {
    /** "1" or "true" is on, "0" or "false" off. */
    @JvmStatic
    fun mapBoolean(value: String?): Boolean? = when (value?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> null
    }

    /** The corner by its number: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    @JvmStatic
    fun mapPosition(value: String?): LayoutPosition? =
        value?.toIntOrNull()?.let { LayoutPosition.entries.getOrNull(it) }

    @JvmStatic
    fun mapSize(value: String?): Int? = value?.toIntOrNull()?.takeIf { it > 0 }

    /** A colour as "#RRGGBB" or "#AARRGGBB". */
    @JvmStatic
    fun mapColor(value: String?): Int? = value?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
