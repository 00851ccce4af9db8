package adsmanager.core.mediation

import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat.Type

private const val BARS_SETTLE_MS = 500L

internal val SYSTEM_BAR_TYPES: IntArray =
    intArrayOf(Type.statusBars(), Type.navigationBars(), Type.captionBar())

internal val TOP_BAR_TYPES: Int = Type.statusBars() or Type.captionBar()

/** True when the slot is taller than it is wide. */
internal fun isRotatedSlot(host: View): Boolean {
    val size = slotSizePx(host)
    // A square slot or one with no size yet counts as not rotated.
    return size != null && size.second > size.first
}

/** The view's size in pixels, or null if it isn't sized yet. */
internal fun slotSizePx(host: View): Pair<Int, Int>? = when {
    // The measured size wins; layout-param sizes are used only before the view has been measured.
    host.width > 0 && host.height > 0 -> host.width to host.height
    // MATCH_PARENT and WRAP_CONTENT are negative, so such params yield null.
    host.layoutParams?.let { it.width > 0 && it.height > 0 } == true ->
        checkNotNull(host.layoutParams).let { it.width to it.height }
    else -> null
}

/**
 * A hosted view's edge margin in px: pixels are used directly when set, otherwise points are scaled by
 * density. The margin is 0 unless the slot is larger than twice the margin in both directions.
 */
internal fun hostedEdgeMarginPx(
    points: Double,
    pixels: Double,
    density: Float,
    slotWidthPx: Int,
    slotHeightPx: Int
): Int {
    // A positive pixel value overrides points; both truncate toward zero.
    val px = if (pixels > 0) {
        pixels.toInt()
    } else {
        (points * density).toInt()
    }
    // E.g. 8 points at density 2.75 give 22 px: a 320x50 slot keeps it, a 320x40 slot gets 0 since
    // 40 is not above 44.
    return if (px > 0 && slotWidthPx > px * 2 && slotHeightPx > px * 2) px else 0
}

/** Sets the same px margin on all four sides. */
private fun ViewGroup.MarginLayoutParams.setUniformMargin(px: Int) {
    leftMargin = px
    topMargin = px
    rightMargin = px
    bottomMargin = px
}
