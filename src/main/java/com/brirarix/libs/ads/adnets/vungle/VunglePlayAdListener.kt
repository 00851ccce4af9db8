/*
 * Translates Vungle playback callbacks into AdShowEvent values pushed onto an RxJava Observable
 * emitter, for the one ad format given at construction. Start and error events are forwarded only
 * for rewarded video and interstitial formats, while clicks and rewards are forwarded for any
 * format. The didRewardVideo flag links onAdRewarded to onAdEnd, so a rewarded video that ends
 * without a reward emits a not-rewarded event before the close event. Nothing here completes the
 * emitter.
 */
package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException
import io.reactivex.ObservableEmitter

class VunglePlayAdListener(
    private val showEmitter: ObservableEmitter<AdShowEvent>,
    private val adType: AdType
) : PlayAdCallback {

    private val log = Logger(VunglePlayAdListener::class, LoggingPackage.AD_NET)

    /**
     * Reset in onAdEnd after a rewarded video, so a reused listener starts each playback
     * unrewarded.
     */
    private var didRewardVideo = false

    override fun onAdStart(placementId: String) {
        log.debug("onAdStart", mapOf("type" to LogType.AD_NET))
        when(adType){
            AdType.REWARDED_VIDEO -> showEmitter.onNext(AdShowEvent.viewStarted())
            AdType.INTERSTITIAL -> showEmitter.onNext(AdShowEvent.viewStarted())
            else -> {}
        }
    }

    /**
     * This three-argument end callback does nothing. Closing and the reward outcome are handled
     * only by the single-argument onAdEnd.
     */
    override fun onAdEnd(id: String, completed: Boolean, isCTAClicked: Boolean) = Unit

    override fun onError(id: String, exception: VungleException) {
        log.debug("onError", mapOf("type" to LogType.AD_NET, "error" to exception.toString()))
        when(adType){
            AdType.REWARDED_VIDEO -> showEmitter.onNext(AdShowEvent.viewError(exception.toString()))
            AdType.INTERSTITIAL -> showEmitter.onNext(AdShowEvent.viewError(exception.toString()))
            else -> {}
        }
    }

    override fun onAdClick(placementId: String) {
        log.debug("onAdClick", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdRewarded(placementId: String) {
        log.debug("onAdRewarded", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        didRewardVideo = true
        showEmitter.onNext(AdShowEvent.videoRewarded())
    }

    override fun onAdLeftApplication(id: String) {
        log.debug("onAdLeftApplication", mapOf("type" to LogType.AD_NET, "placementId" to id))
    }

    override fun onAdEnd(placementId: String) {
        log.debug("onAdEnd", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        when(adType){
            AdType.REWARDED_VIDEO -> {
                // Example: a start followed by an end with no onAdRewarded call emits viewStarted,
                // videoNotRewarded, then viewClosed. With a reward, videoRewarded takes the place
                // of videoNotRewarded before viewClosed.
                if (!didRewardVideo) {
                    showEmitter.onNext(AdShowEvent.videoNotRewarded())
                }
                didRewardVideo = false
                showEmitter.onNext(AdShowEvent.viewClosed())
            }
            AdType.INTERSTITIAL -> {
                showEmitter.onNext(AdShowEvent.viewClosed())
            }
            else -> {}
        }
    }

}
