package io.adn.sdk.publisher

/**
 * Receives the bid token that [AdnSdk.getBidToken] fetched (an empty or error token when none could be made).
 */
public fun interface AdnBidTokenCallback {
    public fun onComplete(bidToken: String)
}
