package io.adn.sdk.publisher

/**
 * Mediation the SDK runs under; value is the name sent in diagnostics.
 */
public enum class AdnMediationType(public val value: String) {
    NONE("none"),
}
