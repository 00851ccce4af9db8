/*
 * Top-level wrapper that puts the native ad content under the key native.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdDto(
    val native: NativeAdContentDto,
)
