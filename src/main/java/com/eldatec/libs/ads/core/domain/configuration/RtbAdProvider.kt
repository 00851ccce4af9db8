/*
 * One bidding provider, matched by id in RealTimeBiddingConfiguration.hasPlacements.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class RtbAdProvider(
    val id: String,
    val applicationId: String,
    val adPlacements: List<AdPlacement>
)
