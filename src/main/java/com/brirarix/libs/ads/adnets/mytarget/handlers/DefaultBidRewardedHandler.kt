/*
 * Adapts a rewarded ad object to the bid handler contract, turning its listener callbacks into Rx
 * emissions. A bid load reports success or a provider failure with its reason to the single cache
 * emitter, and the readiness flag follows that result until showFromBid clears it. Start, click
 * and close events go to the emitter passed to setShowEmitter. The reward is recorded in onReward
 * and only emitted on dismiss, before the close event.
 */
package com.brirarix.libs.ads.adnets.mytarget.handlers

import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class DefaultBidRewardedHandler(
    private val ad: RewardedAd,
    private val cacheEmitter: SingleEmitter<AdCacheResult>,
    private val logger: Logger
) : BidRewardedHandler {

    private val displayArgs = mapOf<String, Any>(
        "adType" to AdType.REWARDED_VIDEO,
        "type" to LogType.DISPLAY,
        "rtb" to "true"
    )

    private var isBidReady = false

    /**
     * Set by onReward, then read and reset in onDismiss, so it covers only the ad currently on
     * screen.
     */
    private var isVideoRewarded: Boolean = false
    private var showEmitter: ObservableEmitter<AdShowEvent>? = null

    val listener: RewardedAd.RewardedAdListener = object : RewardedAd.RewardedAdListener {
        override fun onLoad(rewardedAd: RewardedAd) {
            val args = mapOf(
                "adType" to AdType.REWARDED_VIDEO,
                "type" to LogType.CACHE,
                "rtb" to "true",
                "rewardedAd" to rewardedAd
            )
            logger.debug("onLoad", args)
            isBidReady = true
            cacheEmitter.onSuccess(AdCacheResultSuccess())
        }

        override fun onNoAd(reason: String, rewardedAd: RewardedAd) {
            val args = mapOf(
                "adType" to AdType.REWARDED_VIDEO,
                "type" to LogType.CACHE,
                "rtb" to "true",
                "reason" to reason
            )
            logger.debug("onNoAd", args)
            isBidReady = false
            // A missing ad is delivered through onSuccess as a failure result, not as an error on
            // the cache single.
            cacheEmitter.onSuccess(AdCacheResultProviderFail(reason))
        }

        override fun onClick(rewardedAd: RewardedAd) {
            logger.debug("onClick", displayArgs)
            showEmitter?.onNext(AdShowEvent.viewClicked())
        }

        override fun onDismiss(rewardedAd: RewardedAd) {
            logger.debug("onDismiss", displayArgs)
            // Outcome is decided at dismiss time: reward then dismiss gives videoRewarded, while
            // dismiss alone gives videoNotRewarded.
            if (isVideoRewarded) {
                showEmitter?.onNext(AdShowEvent.videoRewarded())
            } else {
                showEmitter?.onNext(AdShowEvent.videoNotRewarded())
            }
            // Reset so the next show starts unrewarded.
            isVideoRewarded = false
            // Close is emitted after the reward outcome, so subscribers know the result before the
            // view closes.
            showEmitter?.onNext(AdShowEvent.viewClosed())
        }

        override fun onReward(reward: Reward, rewardedAd: RewardedAd) {
            logger.debug("onReward", displayArgs)
            // Only records that a reward happened; the Reward argument itself is not inspected.
            this@DefaultBidRewardedHandler.isVideoRewarded = true
        }

        override fun onDisplay(rewardedAd: RewardedAd) {
            logger.debug("onDisplay", displayArgs)
            showEmitter?.onNext(AdShowEvent.viewStarted())
        }
    }

    init {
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
        // Showing consumes the bid; readiness returns only after another loadFromBid ends in
        // onLoad.
        isBidReady = false
        ad.show()
    }

}
