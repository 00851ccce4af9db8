package io.adn.sdk.publisher

/**
 * Hears how [AdnSdk.initialize] ended.
 */
public fun interface AdnInitializationCallback {
    public fun onCompletion(status: AdnInitializationStatus)
}
