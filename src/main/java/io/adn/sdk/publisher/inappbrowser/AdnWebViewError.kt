package io.adn.sdk.publisher.inappbrowser

/**
 * Web view error with its code and message.
 */
data class AdnWebViewError(val code: Int, val message: String?)
