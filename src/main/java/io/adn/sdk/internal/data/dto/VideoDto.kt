/*
 * Serializable record of accepted video MIME types plus w and h.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoDto(
    val mimes: List<String>,
    val w: Int,
    val h: Int
)
