package com.eldatec.libs.ads.core.domain.configuration

data class RealTimeBiddingConfiguration(
    val status: AdsStatus,
    val exchangeHost: String,
    val auctionExpirationInMilliseconds: Int,
    val tls: String,
    val render: RenderConfiguration,
    val rtbProviders: List<RtbAdProvider>
) {

    /**
     * Return True if any of the [rtbProviders] has the id [providerId]
     */
    fun hasPlacements(providerId: String): Boolean {
        // Matches on id alone, so a provider whose adPlacements list is empty still counts; an
        // empty rtbProviders gives false.
        return rtbProviders.any { it.id == providerId }
    }
}
