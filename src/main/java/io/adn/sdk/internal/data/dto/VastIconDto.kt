/*
 * Describes one VAST icon: optional program, size, API framework, offset, duration and click data,
 * plus view-tracking URLs and a display resource that are both required.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastOffset
import io.adn.sdk.internal.domain.model.ad.VastResource

data class VastIconDto(
    val program: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val apiFramework: String?,
    val offset: VastOffset?,
    val durationMillis: Long?,
    val clicks: VastIconClicksDto?,
    val viewTrackingUrlList: List<String>,
    val resource: VastResource
)
