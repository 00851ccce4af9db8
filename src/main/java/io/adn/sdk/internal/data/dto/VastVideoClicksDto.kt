package io.adn.sdk.internal.data.dto

/**
 * A linear creative's click-through and its click and custom click tracking URLs (never null).
 */
data class VastVideoClicksDto(
    val clickThrough: VastVideoClickDto?,
    val clickTrackings: List<VastVideoClickDto>,
    val customClicks: List<VastVideoClickDto>
)
