package io.adn.sdk.internal.domain.model.ui

/**
 * Look of the close control of a fullscreen scene.
 */
internal enum class CloseButtonType {
    SimpleCross,
    CountdownWithClose,
    ProgressbarWithClose,
    GoToStore,
}
