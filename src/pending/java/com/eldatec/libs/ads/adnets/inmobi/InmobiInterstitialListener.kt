/*
 * Wraps one InMobi interstitial so a caller can preload, load and show it through RxJava emitters.
 * The class builds the InMobi ad with itself as the event listener, then picks an RTB or waterfall
 * caching protocol that drives loading and receives fetch results. Load outcomes go to the
 * SingleEmitter passed to load, while display, click, close and reward events go to the
 * ObservableEmitter passed to show. Every SDK callback catches and logs exceptions instead of
 * rethrowing them. In RTB mode the factory starts a preload at once, and bid requests and latency
 * are logged through the optional logger.
 */
package com.eldatec.libs.ads.adnets.inmobi

import android.content.Context

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.RtbBidLatencyEvent
import com.eldatec.libs.ads.core.domain.events.RtbBidRequestEvent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * The constructor is private, so instances come only from the companion factories, which set isRTB
 * and the logger together.
 */
class InmobiInterstitialListener private constructor(
    private val adType: AdType,
    context: Context,
    private val placementId: String,
    isRTB: Boolean,
    private val realTimeBiddingLogger: RealTimeBiddingLogger?
) : InterstitialAdEventListener() {

    private val log =
        WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * Only rewarded video gets the default reward handler; other ad types get an empty object that
     * relies on the interface's default methods.
     */
    private val rewardHandler: InmobiRewardHandler = when (adType) {
        AdType.REWARDED_VIDEO -> InmobiDefaultRewardHandler()
        else -> object : InmobiRewardHandler {}
    }

    /**
     * Both emitters are lateinit. A callback that arrives before load or show throws
     * UninitializedPropertyAccessException, which that callback's try/catch logs.
     */
    private lateinit var cacheEmitter: SingleEmitter<AdCacheResult>
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * A placement id that is not numeric throws NumberFormatException from toLong here, so
     * construction fails.
     */
    private val interstitialAd =
        InMobiInterstitial(context, placementId.toLong(), this)

    /**
     * This must stay below interstitialAd, because initializers run in declaration order and the
     * protocols receive that ad.
     */
    private var cachingProtocol: InmobiCachingProtocol =
        if (isRTB) RTBCaching(interstitialAd, this)
        else WaterfallCaching(interstitialAd)

    fun preload() {
        log.debug("preload", mapOf("type" to LogType.AD_NET))
        cachingProtocol.preload()
    }

    fun load(cacheEmitter: SingleEmitter<AdCacheResult>) {
        log.debug("load", mapOf("type" to LogType.AD_NET))
        // The emitter is stored before load starts, so onAdLoadSucceeded and onAdLoadFailed can
        // resolve it.
        this.cacheEmitter = cacheEmitter
        cachingProtocol.load()
    }

    fun hasCache() = cachingProtocol.hasCache()

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        // The emitter is stored before show, so the display, click, reward and close callbacks
        // have a target.
        this.showEmitter = emitter
        interstitialAd.show()
    }

    val providerData: BidRequestProviderData?
    get() = cachingProtocol.getProviderData()

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdLoadSucceeded", mapOf("type" to LogType.AD_NET))
            // The reward handler is told about the load before the Single completes.
            rewardHandler.onAdLoadSucceeded()
            cacheEmitter.onSuccess(AdCacheResultSuccess())
        } catch (e: Exception) {
            log.error("onAdLoadSucceeded", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdLoadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        try {
            log.debug("onAdLoadFailed", mapOf("type" to LogType.AD_NET, "status" to status.message))
            // A failed load still calls onSuccess, with a provider-fail result, so the Single does
            // not end in an error.
            cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $status"))
        } catch (e: Exception) {
            log.error("onAdLoadFailed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdClicked(interstitial: InMobiInterstitial, params: Map<Any, Any>) {
        try {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewClicked())
        } catch (e: Exception) {
            log.error("onAdClicked", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDisplayed(interstitial: InMobiInterstitial, metaInfo: AdMetaInfo) {
        try {
            log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewStarted())
        } catch (e: Exception) {
            log.error("onAdDisplayed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdDisplayFailed", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewError())
            // A display failure emits viewError and then marks the cached ad consumed, so hasCache
            // reflects the lost ad.
            cachingProtocol.adConsumed()
        } catch (e: Exception) {
            log.error("onAdDisplayFailed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdDismissed", mapOf("type" to LogType.AD_NET))
            // The order here is: consume the cache, let the reward handler emit on the same
            // stream, then emit viewClosed last.
            cachingProtocol.adConsumed()
            rewardHandler.onAdDismissed(showEmitter)
            showEmitter.onNext(AdShowEvent.viewClosed())
        } catch (e: Exception) {
            log.error("onAdDismissed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onRewardsUnlocked(interstitial: InMobiInterstitial, rewards: Map<Any, Any>?) {
        try {
            log.debug("onRewardsUnlocked", mapOf("type" to LogType.AD_NET))
            rewardHandler.onRewardsUnlocked(showEmitter)
        } catch (e: Exception) {
            log.error("onRewardsUnlocked", mapOf("errorMessage" to e.message), e)
        }
    }

    /**
     * Fetch results come from the preload path and are forwarded to the caching protocol, which
     * decides what to keep.
     */
    override fun onAdFetchSuccessful(interstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            log.debug("onAdFetchSuccessful", mapOf("type" to LogType.AD_NET))
            cachingProtocol.preloadSuccessful(adMetaInfo)
        } catch (e: Exception) {
            log.error("onAdFetchSuccessful", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdFetchFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        try {
            log.debug("onAdFetchFailed", mapOf("type" to LogType.AD_NET))
            cachingProtocol.preloadFailed(interstitial, status)
        } catch (e: Exception) {
            log.error("onAdFetchFailed", mapOf("errorMessage" to e.message), e)
        }
    }

    /**
     * This does nothing when the logger is null, which is always the case for waterfall instances.
     */
    fun logRtbRequest() {
        realTimeBiddingLogger?.logRtbRequest(
            RtbBidRequestEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding)
        )
    }

    /**
     * The duration and any error are passed through unchanged in the latency event.
     */
    fun logRtbLatency(duration: Long, error: Throwable?) {
        realTimeBiddingLogger?.logRtbLatency(
            RtbBidLatencyEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding, error, duration)
        )
    }

    companion object {
        /**
         * The RTB listener starts preloading before it is returned, so a bid can be fetched before
         * load is called.
         */
        fun createForRTB(
            context: Context,
            adType: AdType,
            placementId: String,
            realTimeBiddingLogger: RealTimeBiddingLogger,
        ): InmobiInterstitialListener {
            val listener = InmobiInterstitialListener(
                adType,
                context,
                placementId,
                true,
                realTimeBiddingLogger
            )
            listener.preload()
            return listener
        }

        /**
         * The waterfall listener has no logger and does not preload; loading waits for load.
         */
        fun createForWaterfall(context: Context, adType: AdType, placementId: String) =
            InmobiInterstitialListener(adType, context, placementId, false, null)
    }
}
