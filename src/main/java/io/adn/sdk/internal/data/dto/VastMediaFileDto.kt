package io.adn.sdk.internal.data.dto

/**
 * DTO representation of a VAST MediaFile.
 *
 * @property mediaFileUrl URL to the media file. Required.
 * @property id Identifier for the media file. Optional.
 * @property deliveryMode Delivery mode. Optional.
 * @property type MIME type of the media file. Required.
 * @property widthPx Width in pixels. Optional.
 * @property heightPx Height in pixels. Optional.
 * @property codec Video codec. Optional.
 * @property bitrate Target bitrate. Optional.
 * @property minBitrate Minimum bitrate. Optional.
 * @property maxBitrate Maximum bitrate. Optional.
 * @property isScalable Whether the file supports scalable delivery. Optional.
 * @property apiFramework API framework required for interactive files. Optional.
 * @property fileSize File size. Optional.
 * @property firstChunkSize First chunk size. Optional.
 */
data class VastMediaFileDto(
    val mediaFileUrl: String,
    val id: String?,
    val deliveryMode: String?,
    val type: String,
    val widthPx: Int?,
    val heightPx: Int?,
    val codec: String?,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val isScalable: Boolean?,
    val apiFramework: String?,
    val fileSize: Long?,
    val firstChunkSize: Long?,
)
