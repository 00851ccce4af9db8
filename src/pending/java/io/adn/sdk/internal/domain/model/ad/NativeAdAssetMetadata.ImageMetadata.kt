/*
 * Image metadata holding an asset id, source url and aspect ratio, with no file resource attached.
 */
package io.adn.sdk.internal.domain.model.ad

data class ImageMetadata(
    override val id: Int,
    val url: String,
    val aspectRatio: Float,
) : NativeAdAssetMetadata
