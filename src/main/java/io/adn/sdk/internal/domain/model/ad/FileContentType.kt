package io.adn.sdk.internal.domain.model.ad

/**
 * Kind of an ad asset file kept in the cache.
 */
internal enum class FileContentType {
    Html,
    Image,
    Video,
}
