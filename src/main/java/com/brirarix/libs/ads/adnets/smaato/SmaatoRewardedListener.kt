/*
 * Loads one Smaato rewarded interstitial as soon as it is constructed and reports the load outcome
 * once through cacheEmitter, then turns the SDK callbacks for that ad into events on the show
 * stream. The ad and the show emitter are lateinit: onAdLoaded sets the ad and show() sets the
 * emitter. If show() runs before a load, the lateinit access throws, and the catch reports it as a
 * viewError. didRewardVideo records whether onAdReward fired, and onAdClosed uses it to pick a
 * rewarded or not-rewarded event. onAdError sends errors to the show stream once show() has run,
 * and otherwise fails the cache for a few error kinds.
 */
package com.brirarix.libs.ads.adnets.smaato

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

@Suppress("unused")
internal class SmaatoRewardedListener(
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>
) : EventListener {

    /**
     * Set only by onAdReward and read by onAdClosed. It is cleared on every load and close so a
     * reward from an earlier ad does not carry over.
     */
    private var didRewardVideo = false

    /**
     * Only set in onAdLoaded. Code that reads it before a load throws unless it first checks
     * isInitialized, as hasCache does.
     */
    private lateinit var rewardedInterstitialAd: RewardedInterstitialAd
    /**
     * Set in show(). Callbacks other than onAdError use it without checking, so they assume show()
     * has already run.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private val log = Logger(SmaatoRewardedListener::class, LoggingPackage.AD_NET)

    init {
        // Declaration order matters: didRewardVideo and log are initialized above this block,
        // before loadAd receives this listener.
        RewardedInterstitial.loadAd(placementId, this)
    }

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        // Stored before showAd so that callbacks triggered by showing can reach this emitter.
        this.showEmitter = emitter
        try {
            // Availability is checked before showAd. When it is false, the stream ends with a
            // viewError.
            if (!rewardedInterstitialAd.isAvailableForPresentation) {
                emitter.onNext(AdShowEvent.viewError("RewardedNotReadyToShow"))
                emitter.onComplete()
            } else {
                rewardedInterstitialAd.showAd()
            }
        } catch (t: Throwable) {
            // Also catches the uninitialized-property exception when show() is called before any
            // ad has loaded.
            emitter.onNext(AdShowEvent.viewError("FailedToDisplayRewarded, Throwable: ${t.message}"))
            emitter.onComplete()
        }
    }

    fun hasCache(): Boolean {
        // The isInitialized check makes this return false before the first load instead of
        // throwing.
        return this::rewardedInterstitialAd.isInitialized && rewardedInterstitialAd.isAvailableForPresentation
    }

    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {

        log.debug("onAdLoaded", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))

        // The ad is stored before the Single succeeds, so a subscriber that calls show() right
        // away finds it set.
        this.rewardedInterstitialAd = rewardedInterstitialAd
        didRewardVideo = false
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdFailedToLoad(error: RewardedRequestError) {

        log.debug("onAdFailedToLoad", mapOf(
            "type" to LogType.AD_NET,
            "rewardedRequestError" to error
        ))

        // A load failure is delivered as a successful Single carrying a fail result, not through
        // onError.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("error ${error.rewardedError}"))
    }

    override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, error: RewardedError) {
        log.debug("onAdError", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd,
            "rewardedError" to error
        ))

        // Once show() has been called, errors belong to the show stream.
        if (this::showEmitter.isInitialized) {
            showEmitter.onNext(AdShowEvent.viewError("error $error"))
            showEmitter.onComplete()
            // Returning here keeps a show-time error from also resolving cacheEmitter.
            return
        }
        // Only these four errors fail the cache. Any other RewardedError leaves cacheEmitter
        // untouched.
        when(error) {
            RewardedError.INVALID_REQUEST,
            RewardedError.NETWORK_ERROR,
            RewardedError.CACHE_LIMIT_REACHED,
            RewardedError.NO_AD_AVAILABLE -> cacheEmitter.onSuccess(AdCacheResultProviderFail("error $error"))
            else -> {}
        }
    }

    override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdStarted", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))

        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdClicked", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))

        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdReward", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))

        didRewardVideo = true
    }

    override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdClosed", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))

        // For example, reward then close gives videoRewarded then viewClosed, and a close with no
        // reward gives videoNotRewarded then viewClosed. The stream is not completed here.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        }
        else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        didRewardVideo = false

        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * Only logs. Nothing is sent to either emitter.
     */
    override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
        log.debug("onAdTTLExpired", mapOf(
            "type" to LogType.AD_NET,
            "rewardedInterstitialAd" to rewardedInterstitialAd
        ))
    }
}
