package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.RtbBidLatencyEvent
import com.brirarix.libs.ads.core.domain.events.RtbBidRequestEvent

/**
 * A bidding interstitial of one ad type: preload fetches a bid for it, which the bid request's
 * provider data then offers; its fetches are logged as real-time bidding requests.
 */
class RTBInterstitialHandler(
    private val adType: AdType,
    private val placementId: String,
    interstitialAd: InMobiInterstitial,
    private val realTimeBiddingLogger: RealTimeBiddingLogger
) : InmobiInterstitialHandler(interstitialAd) {

    override val cachingProtocol: InmobiCachingProtocol = RTBCaching(interstitialAd, this)

    fun preload() {
        interstitialAd.setListener(HandlerFetchListener(this))
        cachingProtocol.preload()
    }

    fun logRtbRequest() {
        realTimeBiddingLogger.logRtbRequest(
            RtbBidRequestEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding)
        )
    }

    fun logRtbLatency(duration: Long, error: Throwable?) {
        realTimeBiddingLogger.logRtbLatency(
            RtbBidLatencyEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding, error, duration)
        )
    }
}
