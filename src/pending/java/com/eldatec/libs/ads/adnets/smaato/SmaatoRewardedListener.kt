/*
 * Wraps one Smaato rewarded interstitial. Building the listener starts a load, and the SDK
 * callbacks report the load outcome through the cache SingleEmitter and later report playback
 * events through the show ObservableEmitter. The caller should wait for a successful cache result
 * before calling show, because show and the playback callbacks use lateinit properties that are
 * set only in onAdLoaded and show. A reward flag set during playback decides which reward event is
 * emitted when the ad closes.
 */
package com.eldatec.libs.ads.adnets.smaato

import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class SmaatoRewardedListener(
    placementId: String,
    emitter: SingleEmitter<AdCacheResult>
) : EventListener {

    /**
     * Set by onAdReward and read in onAdClosed; it is reset on load and after each close so a
     * reward from one viewing never carries into the next.
     */
    private var didRewardVideo = false

    private lateinit var rewardedInterstitialAd: RewardedInterstitialAd
    /**
     * Assigned only by show; onAdStarted, onAdClicked and onAdClosed use it directly, so those
     * callbacks throw if they arrive before show has run.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private val cacheEmitter: SingleEmitter<AdCacheResult> = emitter

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    init {
        // Loading starts as soon as the object is constructed, with this instance registered as
        // the listener, so every load and playback callback comes back here.
        RewardedInterstitial.loadAd(placementId, this)
    }

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        this.showEmitter = emitter
        try {
            // If no ad has loaded yet, reading the lateinit property throws, and the catch below
            // turns that into a viewError event instead of propagating.
            rewardedInterstitialAd.showAd()
            // Si detectamos que el anuncio falla al "show", lo reportamos:
            if (!rewardedInterstitialAd.isAvailableForPresentation) {
                val event = AdShowEvent.viewError()
                emitter.onNext(event)
            }
        } catch (ex: Throwable) {
            emitter.onNext(AdShowEvent.viewError())
        }
    }

    fun hasCache(): Boolean {
        // The isInitialized check comes first so the && short-circuits before an unset ad is read.
        return this::rewardedInterstitialAd.isInitialized && rewardedInterstitialAd.isAvailableForPresentation
    }

    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
        this.rewardedInterstitialAd = rewardedInterstitialAd
        didRewardVideo = false
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdFailedToLoad(error: RewardedRequestError) {
        // The ad may never have loaded, so the property can still be uninitialized here
        val loadedAd = if (this::rewardedInterstitialAd.isInitialized) rewardedInterstitialAd else null
        log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to loadedAd))
        // A load failure is delivered through onSuccess with a fail result rather than onError, so
        // subscribers receive it as an ordinary value.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("error $error"))
    }

    override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, error: RewardedError) {
        log.debug("onAdError", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd, "rewardedError" to error))
        // Only CACHE_LIMIT_REACHED and NO_AD_AVAILABLE are forwarded to the cache emitter; any
        // other error is only logged.
        when (error) {
            RewardedError.CACHE_LIMIT_REACHED, RewardedError.NO_AD_AVAILABLE -> cacheEmitter.onSuccess(
                AdCacheResultProviderFail("error $error")
            )
            else -> {}
        }
    }

    override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdStarted", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdClicked", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdReward", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
        didRewardVideo = true
    }

    override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdClosed", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
        // One reward outcome always precedes viewClosed; for example, if onAdReward fired during
        // playback, the stream gets videoRewarded and then viewClosed.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        didRewardVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
        // Expiry is only logged; no event is emitted on either emitter.
        log.debug("onAdTTLExpired", mapOf("type" to LogType.AD_NET, "rewardedInterstitialAd" to rewardedInterstitialAd))
    }
}
