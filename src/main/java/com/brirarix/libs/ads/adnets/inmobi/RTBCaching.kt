/*
 * Caches an InMobi interstitial through bid preloading. preload asks the SDK for a bid and logs
 * the request, the fetch callbacks store the bid and log latency, and load turns the preloaded bid
 * into a loaded ad. The stored bid is the shared state: it gates hasCache and getProviderData, and
 * adConsumed clears it and starts the next preload.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.InmobiProviderData
import com.brirarix.libs.ads.core.infrastructure.device.time.MonotonicTimer
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import java.util.concurrent.TimeUnit

class RTBCaching(
    private val interstitialAd: InMobiInterstitial,
    private val rtbInterstitialHandler: RTBInterstitialHandler
): InmobiCachingProtocol {

    private val log = Logger(RTBCaching::class, LoggingPackage.AD_NET)

    /**
     * Reassigned from start() on each preload; both fetch callbacks read elapsed milliseconds from
     * it.
     */
    private var stopwatch: Stopwatch = MonotonicTimer.createStopwatch()

    /**
     * Zero means no usable bid; only a successful preload sets it and adConsumed resets it.
     */
    private var bid: Double = 0.0

    private fun preloadBid() {
        interstitialAd.preloadManager.preload()
    }

    override fun preload() {

        // start the bidding process
        preloadBid()

        stopwatch = stopwatch.start()
        rtbInterstitialHandler.logRtbRequest()
    }

    override fun preloadSuccessful(adMetaInfo: AdMetaInfo) {
        log.debug("preloadSuccessful", mapOf("type" to LogType.AD_NET))
        bid = adMetaInfo.bid

        rtbInterstitialHandler.logRtbLatency(
            stopwatch.elapsed(TimeUnit.MILLISECONDS),
            null
        )
    }

    override fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {

        val e = Throwable("preload failed ${status.message} ${status.statusCode}")

        log.debug("preloadFailed", mapOf(
            "type" to LogType.AD_NET,
            "error" to e.toString()
        ))

        rtbInterstitialHandler.logRtbLatency(
            stopwatch.elapsed(TimeUnit.MILLISECONDS),
            e
        )
    }

    override fun load() {
        interstitialAd.preloadManager.load()
    }

    /**
     * Needs both a bid and a ready ad: bid 1.2 with isReady true gives true, but after adConsumed
     * it stays false until a new preload succeeds.
     */
    override fun hasCache() = bid > 0 && interstitialAd.isReady

    override fun adConsumed() {
        bid = 0.0
        preload()
    }

    override fun getProviderData(): BidRequestProviderData? {
        log.debug("getProviderData", mapOf(
            "type" to LogType.AD_NET,
            "bidPrice" to bid
        ))

        // A bid of 0.0 yields null, so InMobi offers nothing to the auction; 0.8 yields
        // InmobiProviderData("inmobi", 0.8).
        return if (bid > 0) {
            InmobiProviderData("inmobi", bid)
        } else {
            null
        }
    }
}
