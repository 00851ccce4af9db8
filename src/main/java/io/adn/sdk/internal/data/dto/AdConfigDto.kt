/*
 * Serializable ad configuration: a nullable list of creative configs plus three nullable string
 * fields.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class AdConfigDto(
    val ecdm: String?,
    val s: List<CreativeConfigDto>?, // List of ad creatives
    val kso: String?,
    val acre: String?
)
