/*
 * Carries one required string, serialized under the key value.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class NativeAdDataDto(
    val value: String,
)
