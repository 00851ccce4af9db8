/*
 * Holds the openinappbrowser flag, which decodes as null when the key is missing.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class NativeAdExtDto(
    val openinappbrowser: Boolean? = null,
)
