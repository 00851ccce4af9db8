package adsmanager.core.mediation

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

/**
 * Hosted edge margin in px: prefers absolute [pixels], else [points] × [density].
 * Zero unless the slot is more than twice the margin in both [slotWidthPx] and [slotHeightPx].
 */
internal fun hostedEdgeMarginPx(
    points: Double,
    pixels: Double,
    density: Float,
    slotWidthPx: Int,
    slotHeightPx: Int,
): Int {
    // Fractions are truncated, so 8 points at density 2.5 gives 20 px, and 12.7 pixels gives 12.
    val desired = if (pixels > 0.0) pixels.toInt() else (points * density).toInt()
    if (desired <= 0) return 0
    // The margin goes on both sides, so a 320x50 slot keeps 20 px, while a 320x40 slot gets 0.
    if (slotWidthPx <= desired * 2 || slotHeightPx <= desired * 2) return 0
    return desired
}

internal fun ViewGroup.MarginLayoutParams.setUniformMargin(margin: Int) {
    leftMargin = margin
    topMargin = margin
    rightMargin = margin
    bottomMargin = margin
}

internal const val BARS_SETTLE_MS = 500L

internal const val OVERSIZED_BITMAP_RELOAD_INTERVAL_MS = 15_000L

internal val SYSTEM_BAR_TYPES = intArrayOf(
    WindowInsetsCompat.Type.statusBars(),
    WindowInsetsCompat.Type.navigationBars(),
    WindowInsetsCompat.Type.captionBar(),
)

internal val TOP_BAR_TYPES =
    WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.captionBar()

/** True when the slot of [host] is taller than it is wide. */
internal fun isRotatedSlot(host: View): Boolean {
    // An unknown size counts as not rotated.
    val (width, height) = slotSizePx(host) ?: return false
    return height > width
}

internal fun slotSizePx(host: View): Pair<Int, Int>? {
    // The measured size wins. MATCH_PARENT and WRAP_CONTENT are negative in layout params, so the
    // > 0 checks skip them.
    if (host.width > 0 && host.height > 0) return host.width to host.height
    val lp = host.layoutParams ?: return null
    if (lp.width > 0 && lp.height > 0) return lp.width to lp.height
    return null
}
