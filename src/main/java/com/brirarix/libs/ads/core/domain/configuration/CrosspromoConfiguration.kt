/*
 * Groups the cross-promotion status with its one-time opening ad and waterfall settings.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class CrosspromoConfiguration(
    val status: AdsStatus,
    val openingOneTimeAd: OpeningOneTimeAd,
    val waterfallsConfiguration: WaterfallsConfiguration
)
