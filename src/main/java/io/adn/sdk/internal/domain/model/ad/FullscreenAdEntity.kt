/*
 * Groups what one fullscreen ad carries: its placement, list of scenes, trackers, bid extra and
 * config.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdPlacement

internal data class FullscreenAdEntity(
    val placement: AdnAdPlacement,
    val scenes: ArrayList<FullscreenAdScene>,
    val impressionTrackers: ArrayList<String>,
    val sceneCloseTrackers: List<String>,
    val extra: BidExtra,
    val config: FullscreenAdConfig,
)
