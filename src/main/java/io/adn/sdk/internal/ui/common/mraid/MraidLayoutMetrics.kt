/*
 * Groups four dp rectangles (screen, root view, current ad, default ad), each zeroed unless given.
 */
package io.adn.sdk.internal.ui.common.mraid

internal data class MraidLayoutMetrics(
    val screenDpRect: RectValues = RectValues(0, 0, 0, 0),
    val rootViewDpRect: RectValues = RectValues(0, 0, 0, 0),
    val currentAdDpRect: RectValues = RectValues(0, 0, 0, 0),
    val defaultAdDpRect: RectValues = RectValues(0, 0, 0, 0),
)
