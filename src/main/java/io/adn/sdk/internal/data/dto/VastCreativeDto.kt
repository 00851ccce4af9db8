/*
 * Holds one parsed VAST creative, with its type-specific content carried in child.
 */
package io.adn.sdk.internal.data.dto

data class VastCreativeDto(
    val id: String?,
    val sequence: Int?,
    val adId: String?,
    val apiFramework: String?,
    val child: VastCreativeChildDto
)
