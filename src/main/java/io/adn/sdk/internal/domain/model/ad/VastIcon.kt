package io.adn.sdk.internal.domain.model.ad

/**
 * The icon a linear creative shows over its video (e.g. the ad-choices mark): what to draw, where it points,
 * and when (offset and duration in milliseconds, each optional).
 */
internal data class VastIcon(
    val program: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val offset: VastOffset?,
    val durationMillis: Long?,
    val resource: VastResource,
    val clickThroughUrl: String?,
    val clickTracking: List<String>,
    val viewTracking: List<String>,
)
