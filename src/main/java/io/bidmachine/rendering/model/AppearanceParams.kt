package io.bidmachine.rendering.model

/**
 * An element's appearance: its colours, font style and stroke width (dp), each null where the
 * ad sets none.
 */
class AppearanceParams(
    val backgroundColor: Int? = null,
    val color: Int? = null,
    val fontStyle: FontStyle? = null,
    val strokeWidth: Float? = null
)
