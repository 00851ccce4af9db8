package io.adn.sdk.internal.domain.model.ui

/**
 * Layout of the promoted-app bubble.
 */
internal enum class BubbleTemplate {
    Card,
    Pill,
}
