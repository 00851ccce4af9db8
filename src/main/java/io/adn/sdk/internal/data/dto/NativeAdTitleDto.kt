/*
 * Serializable title asset holding a single non-null text string.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdTitleDto(
    val text: String,
)
