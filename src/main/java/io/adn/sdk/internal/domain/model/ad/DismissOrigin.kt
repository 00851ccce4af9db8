package io.adn.sdk.internal.domain.model.ad

/**
 * Who closed a fullscreen ad: the user, or the system (activity finished or destroyed).
 */
enum class DismissOrigin {
    User,
    System,
}
