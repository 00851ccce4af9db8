package io.adn.sdk.internal.ui.fullscreen.model

/** How an overlay scene is drawn over the scene below it: plainly, or with that scene blurred. */
internal enum class OverlayMode {
    Transparent,
    Blurred,
}
