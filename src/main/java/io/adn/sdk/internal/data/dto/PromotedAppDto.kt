/*
 * Carries text and icon strings for a promoted app; every key must appear when decoding, though
 * values may be null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class PromotedAppDto(
    val icon: String?,
    val name: String?,
    val description: String?,
    val ctaText: String?,
    val bubbleText: String?,
    val closeButtonText: String?
)
