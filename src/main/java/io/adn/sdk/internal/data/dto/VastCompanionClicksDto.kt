/*
 * Companion click data: one required click-through URL plus any number of tracking URLs.
 */
package io.adn.sdk.internal.data.dto

data class VastCompanionClicksDto(
    val clickThroughUrl: String,
    val clickTrackingUrls: List<String>
)
