package io.adn.sdk.internal.domain.model.ad

/**
 * Unlike NativeAdAsset, these hold no file resource or uuid, and video is described by a vastTag
 * instead of a url.
 */
sealed interface NativeAdAssetMetadata {
    val id: Int

    //title
    /*
     * Title metadata that pairs an asset id with its text, mirroring the Title asset.
     */
    data class TitleMetadata(
        override val id: Int,
        val text: String
    ) : NativeAdAssetMetadata

    //Image
    /*
     * Image metadata holding an asset id, source url and aspect ratio, with no file resource attached.
     */
    data class ImageMetadata(
        override val id: Int,
        val url: String,
        val aspectRatio: Float
    ) : NativeAdAssetMetadata

    //video
    /*
     * Video metadata that carries a VAST tag string and an aspect ratio, with no url or resource.
     */
    data class VideoMetadata(
        override val id: Int,
        val vastTag: String,
        val aspectRatio: Float
        ) : NativeAdAssetMetadata

    //data
    /*
     * Metadata form of a data asset that pairs an integer id with a string value.
     */
    data class DataMetadata(
        override val id: Int,
        val value: String
    ) : NativeAdAssetMetadata
}
