package io.adn.sdk.internal.ui.common.mraid

/**
 * forceOrientation of MRAID setOrientationProperties.
 */
internal enum class MraidOrientation {
    None,
    Portrait,
    Landscape,
}
