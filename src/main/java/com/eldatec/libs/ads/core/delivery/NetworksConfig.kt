/*
 * Per-format ad network waterfalls (banner, interstitial, video), each paired with the tracking id
 * reported for that format.
 */
package com.eldatec.libs.ads.core.delivery

data class NetworksConfig(
        val banners: List<WaterfallEntry>,
        val interstitials: List<WaterfallEntry>,
        val videos: List<WaterfallEntry>,
        val bannersTrackingId: String,
        val interstitialsTrackingId: String,
        val videosTrackingId: String)
