/*
 * Linear creative data: optional skip offset, ad parameters, duration and video clicks, plus media
 * file, tracking and icon lists that are never null.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastOffset

data class VastLinearDto(
    val skipOffset: VastOffset?,
    val adParameters: VastAdParametersDto?,
    val durationMillis: Long?,
    val mediaFiles: List<VastMediaFileDto>,
    val trackingList: List<VastTrackingDto>,
    val videoClicks: VastVideoClicksDto?,
    val icons: List<VastIconDto>
)
