/*
 * Serializable image asset carrying a required URL and nullable extension data.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdImageDto(
    val url: String,
    val ext: NativeAdAssetExtDto?,
)
