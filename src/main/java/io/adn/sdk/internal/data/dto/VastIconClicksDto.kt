/*
 * Icon click data: a required click-through URL plus any click-tracking URLs.
 */
package io.adn.sdk.internal.data.dto

data class VastIconClicksDto(
    val clickThroughUrl: String,
    val clickTrackingUrlList: List<String>
)
