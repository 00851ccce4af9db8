/*
 * Adapts an interstitial ad object to the bid handler contract by turning its listener callbacks
 * into Rx emissions. Loading from a bid reports its result to the single cache emitter: success on
 * load, or a provider failure carrying the reason when no ad comes back. Display, click and
 * dismiss callbacks become show events on the emitter passed to setShowEmitter. The readiness flag
 * is raised by a load, and cleared by a failed load or by showing.
 */
package com.brirarix.libs.ads.adnets.mytarget.handlers

import com.my.target.ads.InterstitialAd
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class DefaultBidInterstitialHandler(
    private val ad: InterstitialAd,
    private val cacheEmitter: SingleEmitter<AdCacheResult>,
    private val logger: Logger
) : BidInterstitialHandler{

    /**
     * Shared log arguments for the display-phase callbacks; load callbacks build their own maps
     * with the cache log type instead.
     */
    private val displayArgs = mapOf<String, Any>(
        "adType" to AdType.INTERSTITIAL,
        "type" to LogType.DISPLAY,
        "rtb" to "true"
    )

    private var isBidReady = false

    /**
     * Null until setShowEmitter is called; callbacks use safe calls, so show events arriving
     * before that are silently not emitted.
     */
    private var showEmitter: ObservableEmitter<AdShowEvent>? = null

    val listener: InterstitialAd.InterstitialAdListener = object : InterstitialAd.InterstitialAdListener {
        override fun onLoad(interstitialAd: InterstitialAd) {
            val args = mapOf(
                "adType" to AdType.INTERSTITIAL,
                "type" to LogType.CACHE,
                "rtb" to "true",
                "interstitialAd" to interstitialAd
            )
            logger.debug("onLoad", args)
            // Set before emitting, so a subscriber reacting to the cache success already sees
            // isBidReady return true.
            isBidReady = true
            cacheEmitter.onSuccess(AdCacheResultSuccess())
        }

        override fun onNoAd(reason: String, interstitialAd: InterstitialAd) {
            val args = mapOf(
                "adType" to AdType.INTERSTITIAL,
                "type" to LogType.CACHE,
                "rtb" to "true",
                "reason" to reason
            )
            logger.debug("onNoAd", args)
            isBidReady = false
            // A missing ad is delivered through onSuccess as a failure result, so the cache single
            // does not terminate with an error.
            cacheEmitter.onSuccess(AdCacheResultProviderFail(reason))
        }

        override fun onClick(interstitialAd: InterstitialAd) {
            logger.debug("onClick", displayArgs)
            showEmitter?.onNext(AdShowEvent.viewClicked())
        }

        override fun onDismiss(interstitialAd: InterstitialAd) {
            logger.debug("onDismiss", displayArgs)
            showEmitter?.onNext(AdShowEvent.viewClosed())
        }

        override fun onVideoCompleted(interstitialAd: InterstitialAd) {
            logger.debug("onVideoCompleted", displayArgs)
        }

        override fun onDisplay(interstitialAd: InterstitialAd) {
            logger.debug("onDisplay", displayArgs)
            showEmitter?.onNext(AdShowEvent.viewStarted())
        }
    }

    init {
        // Registered at construction, so callbacks for any later loadFromBid reach this handler's
        // emitters.
        ad.setListener(listener)
    }

    override fun setShowEmitter(emitter: ObservableEmitter<AdShowEvent>) {
        showEmitter = emitter
    }

    override fun loadFromBid(bidId: String) {
        ad.loadFromBid(bidId)
    }

    override fun isBidReady(): Boolean {
        return isBidReady
    }

    override fun showFromBid() {
        // Showing consumes the bid: the flag stays false until another loadFromBid ends in onLoad.
        isBidReady = false
        ad.show()
    }

}
