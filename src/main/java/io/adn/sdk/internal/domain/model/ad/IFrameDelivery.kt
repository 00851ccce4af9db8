package io.adn.sdk.internal.domain.model.ad

/**
 * How an iframe resource is delivered: downloaded to the cache, or loaded from its URL.
 */
enum class IFrameDelivery {
    DOWNLOAD,
    URL,
}
