/*
 * Serializable link whose URL may be null; missing clicktrackers default to null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdLinkDto(
    val url: String?,
    val clicktrackers: List<String>? = null,
)
