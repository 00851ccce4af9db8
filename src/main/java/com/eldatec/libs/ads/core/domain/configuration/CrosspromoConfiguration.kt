/*
 * Groups a status, a one-time opening ad and waterfall settings into one value.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class CrosspromoConfiguration(
    val status: AdsStatus,
    val openingOneTimeAd: OpeningOneTimeAd,
    val waterfallsConfiguration: WaterfallsConfiguration
)
