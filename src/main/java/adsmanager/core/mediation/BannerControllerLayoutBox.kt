/*
 * Holds a banner slot's left, top, width and height in pixels, printed under a shorter name.
 */
package adsmanager.core.mediation

/** Banner slot bounds in pixels. */
internal data class BannerControllerLayoutBox(
    val leftPx: Int,
    val topPx: Int,
    val widthPx: Int,
    val heightPx: Int,
) {
    override fun toString(): String =
        "LayoutBox(leftPx=$leftPx, topPx=$topPx, widthPx=$widthPx, heightPx=$heightPx)"
}
