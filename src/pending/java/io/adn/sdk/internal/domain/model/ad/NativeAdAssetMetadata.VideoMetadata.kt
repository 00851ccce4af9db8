/*
 * Video metadata that carries a VAST tag string and an aspect ratio, with no url or resource.
 */
package io.adn.sdk.internal.domain.model.ad

data class VideoMetadata(
    override val id: Int,
    val vastTag: String,
    val aspectRatio: Float
) : NativeAdAssetMetadata
