package io.adn.sdk.internal.domain.model.ui

/**
 * Animation of the promoted-app bubble.
 */
internal enum class BubbleAnimation {
    None,
    Float,
    Pulse,
}
