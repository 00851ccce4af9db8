package io.adn.sdk.internal.domain.model.ad

/**
 * Screen orientation an ad asks for.
 */
internal enum class AdOrientation {
    Portrait,
    Landscape,
}
