package io.adn.sdk.publisher

/**
 * Where SDK initialization stands.
 */
public enum class AdnInitializationStatus {
    NotInitialized,
    Initializing,
    Success,
    Failure,
}
