/*
 * Serializable holder for one native ad asset; its four optional payload objects default to null
 * when they are absent from the input.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdAssetDto(
    val id: Int,
    val required: Int,
    val title: NativeAdTitleDto? = null,
    val img: NativeAdImageDto? = null,
    val data: NativeAdDataDto? = null,
    val video: NativeAdVideoDto? = null,
)
