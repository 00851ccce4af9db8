/*
 * Holds a decoded native ad: its assets, click link and impression tracker strings, plus nullable
 * event trackers and extension.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdContentDto(
    val assets: List<NativeAdAssetDto>,
    val link: NativeAdLinkDto,
    val imptrackers: List<String>,
    val eventtrackers: List<EventTrackerDto>?,
    val ext: NativeAdExtDto?,
)
