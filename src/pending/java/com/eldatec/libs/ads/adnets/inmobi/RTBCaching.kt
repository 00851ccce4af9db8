/*
 * Caches an InMobi interstitial through its preload manager so that its bid can be offered before
 * the ad is loaded. preload starts the request and stamps the start time. The listener side then
 * calls preloadSuccessful or preloadFailed; both report latency back through the listener, and
 * success also stores the bid. hasCache and getProviderData both depend on that stored bid being
 * positive, and adConsumed starts the cycle again.
 */
package com.eldatec.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.InmobiProviderData
import com.eldatec.libs.ads.core.infrastructure.DefaultTimer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

class RTBCaching(
        private val interstitialAd: InMobiInterstitial,
        private val inmobiInterstitialListener: InmobiInterstitialListener
) : InmobiCachingProtocol {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    /**
     * Holds the last bid from a successful preload, and 0.0 means there is none yet. A failed
     * preload does not clear it, so it keeps the previous value.
     */
    private var bid: Double = 0.0
    private val timer = DefaultTimer()
    private var startTime: Long = 0

    private fun preloadBid(){
        interstitialAd.preloadManager.preload()
    }

    override fun preload() {
        preloadBid()
        // The stamp is taken after the preload call is issued, and both callbacks measure their
        // latency from it.
        startTime = timer.currentTimeMillis()
        inmobiInterstitialListener.logRtbRequest()
    }

    override fun preloadSuccessful(adMetaInfo: AdMetaInfo) {
        log.debug("preloadSuccessful", mapOf(
                "type" to LogType.AD_NET
        ))
        bid = adMetaInfo.bid
        inmobiInterstitialListener.logRtbLatency(timer.elapsedTimeInMillis(startTime), null)
    }

    override fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        val error = Throwable("preload failed ${status.message} ${status.statusCode}")
        log.debug("preloadFailed", mapOf(
                "type" to LogType.AD_NET,
                "error" to error.toString()
        ))
        inmobiInterstitialListener.logRtbLatency(timer.elapsedTimeInMillis(startTime), error)
    }

    override fun load() {
        interstitialAd.preloadManager.load()
    }

    override fun hasCache(): Boolean {
        // Both conditions must hold, so a bid of 0.0 with a ready ad still reports no cache.
        return bid > 0 && interstitialAd.isReady
    }

    override fun adConsumed() {
        preload()
    }

    override fun getProviderData(): BidRequestProviderData? {
        log.debug("getProviderData", mapOf(
                "type" to LogType.AD_NET,
                "bidPrice" to bid)
        )
        return if (bid > 0) {
            InmobiProviderData("inmobi", bid)
        } else {
            null
        }
    }

}
