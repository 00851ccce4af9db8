/*
 * Pairs a custom event name with the URL reported for it.
 */
package io.adn.sdk.internal.data.dto

data class VastCustomEventDto(
    val name: String,
    val url: String
)
