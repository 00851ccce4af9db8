package io.adn.sdk.internal.domain.model.ui

/**
 * Screen corner an overlay control is placed in.
 */
internal enum class LayoutPosition {
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight,
}
