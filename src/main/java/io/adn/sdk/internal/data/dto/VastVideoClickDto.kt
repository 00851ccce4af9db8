package io.adn.sdk.internal.data.dto

/**
 * DTO representation of VAST video click information.
 *
 * @property id Optional identifier for the click URL.
 * @property url URL opened when the video creative is clicked. Required.
 */
data class VastVideoClickDto(
    val id: String?,
    val url: String,
)
