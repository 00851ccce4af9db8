/*
 * Serializable asset extension with an optional aspect-ratio string, which stays null when absent.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdAssetExtDto(
    val aspectratio: String? = null,
)
