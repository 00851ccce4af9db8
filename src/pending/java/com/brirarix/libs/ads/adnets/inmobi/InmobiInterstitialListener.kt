/*
 * Wraps one InMobi interstitial placement, receives its SDK callbacks and turns them into RxJava
 * events. Load results go to the SingleEmitter given to load, and show events go to the
 * ObservableEmitter given to show. Caching is delegated to an RTB or waterfall protocol chosen at
 * construction, and this class also logs bid requests and latencies for that protocol. In RTB mode
 * the order is preload, fetch callback with the bid, load, load callback, show, then dismissal,
 * which starts the next preload.
 */
package com.brirarix.libs.ads.adnets.inmobi

import android.content.Context
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.RtbBidLatencyEvent
import com.brirarix.libs.ads.core.domain.events.RtbBidRequestEvent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClicked
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClosed
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewError
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewStarted
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * The constructor is private, so instances come only from the two factories below.
 */
class InmobiInterstitialListener private constructor(
    private val adType: AdType,
    context: Context,
    private val placementId: String,
    isRTB: Boolean,
    private val realTimeBiddingLogger: RealTimeBiddingLogger?
): InterstitialAdEventListener() {

    private val log = Logger(this, LoggingPackage.AD_NET)

    /**
     * Only load and show set these; a callback that arrives before its emitter is set throws
     * UninitializedPropertyAccessException, which that callback's try/catch logs.
     */
    private lateinit var cacheEmitter: SingleEmitter<AdCacheResult>
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * placementId must parse as a Long or construction throws NumberFormatException. Keep this
     * above cachingProtocol: initializers run in order and both protocols capture this ad.
     */
    private val interstitialAd = InMobiInterstitial(context, placementId.toLong(), this)
    /**
     * Only rewarded video gets real reward handling; other types get an empty object relying on
     * the interface's default members.
     */
    private val rewardHandler: InmobiRewardHandler = when(adType) {
        AdType.REWARDED_VIDEO -> InmobiDefaultRewardHandler()
        else -> object : InmobiRewardHandler {}
    }

    private var cachingProtocol: InmobiCachingProtocol =
        if(isRTB) {
            RTBCaching(interstitialAd, this)
        } else {
            WaterfallCaching(interstitialAd)
        }

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdLoadSucceeded", mapOf("type" to LogType.AD_NET))
            rewardHandler.onAdLoadSucceeded()
            cacheEmitter.onSuccess(AdCacheResultSuccess())
        } catch (e: Exception) {
            log.error("onAdLoadSucceeded", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdLoadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        try {
            log.debug("onAdLoadFailed", mapOf(
                "type" to LogType.AD_NET,
                "error_message" to status.message,
                "error_code" to status.statusCode
            ))
            // A load failure still completes the Single successfully, carrying a provider-fail
            // result, so subscribers never receive an error from this path.
            cacheEmitter.onSuccess(AdCacheResultProviderFail("Error code: ${status.statusCode}, message: ${status.message}"))
        } catch (e: Exception) {
            log.error("onAdLoadFailed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdClicked(interstitial: InMobiInterstitial, params: Map<Any, Any>) {
        try {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(viewClicked())
        } catch (e: Exception) {
            log.error("onAdClicked", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDisplayed(interstitial: InMobiInterstitial, metaInfo: AdMetaInfo) {
        try {
            log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(viewStarted())
        } catch (e: Exception) {
            log.error("onAdDisplayed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdDisplayFailed", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(viewError("FailedToDisplayInterstitial"))
            // A failed display counts as consumed, so in RTB mode the bid is dropped and a new one
            // requested.
            cachingProtocol.adConsumed()
        } catch (e: Exception) {
            log.error("onAdDisplayFailed", mapOf("errorMessage" to e.message), e)
        }
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        try {
            log.debug("onAdDismissed", mapOf("type" to LogType.AD_NET))
            // The protocol resets before the close event; the reward handler gets the emitter
            // before viewClosed, so anything it emits comes first.
            cachingProtocol.adConsumed()
            rewardHandler.onAdDismissed(showEmitter)
            showEmitter.onNext(viewClosed())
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

    //region Real Time Bidding

    override fun onAdFetchSuccessful(interstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        try {
            log.debug("onAdFetchSuccessful", mapOf("type" to LogType.AD_NET))
            // Fetch callbacks matter only in RTB mode; the waterfall protocol ignores them.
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

    //endregion

    fun preload() {
        log.debug("preload", mapOf("type" to LogType.AD_NET))
        // Starts a bid request in RTB mode and does nothing in waterfall mode.
        cachingProtocol.preload()
    }

    fun load(cacheEmitter: SingleEmitter<AdCacheResult>) {
        log.debug("load", mapOf("type" to LogType.AD_NET))
        // Stored before loading so the SDK's load callback finds this request's emitter; a later
        // call replaces it.
        this.cacheEmitter = cacheEmitter
        cachingProtocol.load()
    }

    fun hasCache() = cachingProtocol.hasCache()

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        // Set before show for the same reason: display callbacks read it.
        showEmitter = emitter
        interstitialAd.show()
    }

    fun getProviderData() = cachingProtocol.getProviderData()

    fun logRtbRequest() {
        // The logger is null in waterfall mode, so these calls then do nothing.
        realTimeBiddingLogger?.logRtbRequest(
            RtbBidRequestEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding)
        )
    }

    /**
     * duration is milliseconds since the latest preload; error is null on success.
     */
    fun logRtbLatency(duration: Long, error: Throwable?) {
        realTimeBiddingLogger?.logRtbLatency(
            RtbBidLatencyEvent(adType, "inmobi", placementId, ProviderType.realTimeBidding, error, duration)
        )
    }

    companion object {

        fun createForRTB(
            context: Context,
            adType: AdType,
            placementId: String,
            realTimeBiddingLogger: RealTimeBiddingLogger
        ):InmobiInterstitialListener {
            // RTB instances start bidding as soon as they are built; waterfall instances wait for
            // load.
            return InmobiInterstitialListener(adType, context, placementId, true, realTimeBiddingLogger).apply {
                preload()
            }
        }

        fun createForWaterfall(
            context: Context,
            adType: AdType,
            placementId: String
        ): InmobiInterstitialListener {
            // No logger is passed, so the RTB logging methods become no-ops.
            return InmobiInterstitialListener(adType, context, placementId, false, null)
        }

    }

}
