package io.adn.sdk.internal.domain.model.ad

/**
 * Unlike NativeAdAsset, these hold no file resource or uuid, and video is described by a vastTag
 * instead of a url.
 */
sealed interface NativeAdAssetMetadata {
    val id: Int

    //title
    data class TitleMetadata(
        override val id: Int,
        val text: String
    ) : NativeAdAssetMetadata

    //Image
    data class ImageMetadata(
        override val id: Int,
        val url: String,
        val aspectRatio: Float
    ) : NativeAdAssetMetadata

    //video
    data class VideoMetadata(
        override val id: Int,
        val vastTag: String,
        val aspectRatio: Float
        ) : NativeAdAssetMetadata

    //data
    data class DataMetadata(
        override val id: Int,
        val value: String
    ) : NativeAdAssetMetadata
}
