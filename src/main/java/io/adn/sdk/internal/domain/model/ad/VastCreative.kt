/*
 * Models two kinds of VAST creative. A linear one holds a media file, a skip offset, click and
 * event tracking, an optional icon and video metadata. A companion holds untyped resources with
 * its own click and creative-view tracking.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.VideoMetadata

internal sealed interface VastCreative {
    data class Linear(
        val id: String?,
        val skipOffset: VastOffset?,
        val mediaFileUrl: String,
        val deliveryMode: String?,
        val clickThroughUrl: String?,
        val clickTracking: ArrayList<String>,
        val tracking: VastLinearTracking,
        val icon: VastIcon?,
        val videoMetadata: VideoMetadata
    ) : VastCreative

    data class Companion(
        val id: String?,
        val resources: List<*>,
        val type: String?,
        val clickThroughUrl: String?,
        val clickTracking: List<String>,
        val creativeViewTracking: ArrayList<*>
    ) : VastCreative
}
