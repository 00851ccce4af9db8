/*
 * Holds the background colour and the three thresholds used when judging a colour.
 */
package io.bidmachine.rendering.internal.meanbackground

internal data class BackgroundColorConfig(
    val backgroundColor: Int?,
    val alphaThreshold: Float,
    val tolerance: Float,
    val brightnessThreshold: Float
)
