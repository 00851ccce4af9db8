/*
 * Serializable impression with an id, optional video and native objects, and rwdd.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ImpressionDto(
    val id: String,
    val video: VideoDto?,
    @SerialName("native") val native: NativeDto?,
    val rwdd: Int
) {
    /**
     * Convenience constructor that always sets the id to "1".
     */
    constructor(video: VideoDto?, native: NativeDto?, rwdd: Int) : this("1", video, native, rwdd)
}
