/*
 * One VAST extension of a given type, carrying its list of custom events.
 */
package io.adn.sdk.internal.data.dto

data class VastExtensionDto(
    val type: String,
    val customEvents: List<VastCustomEventDto>
)
