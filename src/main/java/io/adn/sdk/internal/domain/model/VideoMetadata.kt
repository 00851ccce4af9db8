/*
 * Size, bitrate and first-chunk size of a video; any of them may be null.
 */
package io.adn.sdk.internal.domain.model

internal data class VideoMetadata(val fileSize: Long?, val bitrate: Int?, val firstChunkSize: Long?)
