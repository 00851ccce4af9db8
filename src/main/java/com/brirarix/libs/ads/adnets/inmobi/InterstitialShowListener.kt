/*
 * Forwards the callbacks of one InMobi interstitial show to the show Observable as view events. It
 * routes reward signals to the reward handler and consumption to the interstitial handler. The
 * listener never completes the emitter itself. Clicks, starts and errors go straight out as
 * events, while the reward outcome is left to the reward handler.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClicked
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClosed
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewError
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent.Companion.viewStarted
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

/**
 * Turns one show's callbacks into its show events. A dismissed or failed display consumes the ad
 * (a bidding handler fetches its next bid); the reward outcome comes before the close.
 */
class InterstitialShowListener(
    private val showEmitter: ObservableEmitter<AdShowEvent>,
    private val handler: InmobiInterstitialHandler,
    private val rewardHandler: InmobiRewardHandler
) : HandlerFetchListener(handler) {

    private val log = Logger(InterstitialShowListener::class, LoggingPackage.AD_NET)

    override fun onAdDisplayed(interstitial: InMobiInterstitial, metaInfo: AdMetaInfo) {
        log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
        // The started event is emitted on display, not on load.
        showEmitter.onNext(viewStarted())
    }

    override fun onAdClicked(interstitial: InMobiInterstitial, params: Map<Any, Any>) {
        log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(viewClicked())
    }

    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
        log.debug("onAdDisplayFailed", mapOf("type" to LogType.AD_NET))
        // The error event goes out before adConsumed, so subscribers see the failure before the
        // handler moves on.
        showEmitter.onNext(viewError("FailedToDisplayInterstitial"))
        handler.adConsumed()
    }

    override fun onRewardsUnlocked(interstitial: InMobiInterstitial, rewards: Map<Any, Any>?) {
        log.debug("onRewardsUnlocked", mapOf("type" to LogType.AD_NET))
        // The reward handler receives the emitter and decides itself what to emit for unlocked
        // rewards.
        rewardHandler.onRewardsUnlocked(showEmitter)
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        log.debug("onAdDismissed", mapOf("type" to LogType.AD_NET))
        // The order is needed: consume the ad, let the reward handler report the outcome, then
        // emit closed, so the close is the show's last event.
        handler.adConsumed()
        rewardHandler.onAdDismissed(showEmitter)
        showEmitter.onNext(viewClosed())
    }
}
