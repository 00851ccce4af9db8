package io.adn.sdk.internal.domain.model.ad

/**
 * How a scene is put on screen: pushed in place of the previous one, or laid over it
 * (plain or with the content below blurred).
 */
internal enum class DisplayMode {
    Push,
    Overlay,
    BlurOverlay,
}
