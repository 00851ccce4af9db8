/*
 * Sealed choice for a creative's content: one linear item or a list of companions.
 */
package io.adn.sdk.internal.data.dto

sealed interface VastCreativeChildDto {
    data class Linear(val linear: VastLinearDto) : VastCreativeChildDto
    data class Companions(val companions: List<VastCompanionDto>) : VastCreativeChildDto
}
