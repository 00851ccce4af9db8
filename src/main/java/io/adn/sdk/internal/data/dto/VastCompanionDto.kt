/*
 * One companion creative with optional id, pixel size, type and click data; its resources are
 * typed Any, so users must check each element's type.
 */
package io.adn.sdk.internal.data.dto

data class VastCompanionDto(
    val id: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val type: String?,
    val altText: String?,
    val apiFramework: String?,
    val clicks: VastCompanionClicksDto?,
    val adParameters: VastAdParametersDto?,
    val creativeViewTrackingList: List<String>,
    val resources: List<Any>
)
