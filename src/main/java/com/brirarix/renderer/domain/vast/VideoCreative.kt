/*
 * Holds a linear video ad's media URL, its duration and skip offset in seconds, and its tracking,
 * impressions and clicks, exposing the click-through value and click tracking, null when absent.
 */
package com.brirarix.renderer.domain.vast

import com.brirarix.renderer.domain.vast.model.Impression
import com.brirarix.renderer.domain.vast.model.Tracking
import com.brirarix.renderer.domain.vast.model.VideoClicks

data class VideoCreative(
    val url: String,
    val duration: Int,
    val skipOffset: Int? = null,
    val tracking: List<Tracking>? = null,
    val impressions: List<Impression>? = null,
    val videoClicks: VideoClicks? = null
) {
    val videoClick = videoClicks?.clickThrough?.value
    val videoClickTracking = videoClicks?.clickTracking
}
