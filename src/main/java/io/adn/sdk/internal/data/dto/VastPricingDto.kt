package io.adn.sdk.internal.data.dto

/**
 * DTO representation of VAST pricing information.
 *
 * @property model The pricing model identifier. Optional.
 * @property currency Currency code. Optional.
 */
data class VastPricingDto(
    val model: String?,
    val currency: String?,
)
