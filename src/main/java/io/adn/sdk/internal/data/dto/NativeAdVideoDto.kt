/*
 * Serializable video asset carrying a required VAST tag string and nullable extension data.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdVideoDto(
    val vasttag: String,
    val ext: NativeAdAssetExtDto?,
)
