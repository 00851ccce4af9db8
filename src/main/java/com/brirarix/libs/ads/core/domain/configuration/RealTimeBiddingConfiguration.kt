/*
 * Real-time-bidding settings; its two checks ask whether any provider has placements, matched
 * either by ad type or by provider id.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class RealTimeBiddingConfiguration(
    val status: AdsStatus,
    val exchangeHost: String,
    val auctionExpirationInMilliseconds: Int,
    val tls: String,
    val render: RenderConfiguration,
    val rtbProviders: List<RtbAdProvider>,
    val auctionMaxRetryAttempts: Long = 2
) {

    fun hasPlacements(adType: AdType): Boolean {
        return this.rtbProviders.any {
            it.adPlacements.any { it.mediaType == adType }
        }
    }

    /**
     * A provider whose id matches but whose placement list is empty does not count.
     */
    fun hasPlacements(providerId: String): Boolean {
        return this.rtbProviders.any { it.id == providerId && it.adPlacements.isNotEmpty() }
    }
}
