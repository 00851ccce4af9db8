/*
 * Maps interstitial display callbacks onto AdShowEvent values: shown becomes started, dismissed
 * becomes closed, and leaving the app becomes clicked.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

class InterstitialDisplayListener(
    private val emitter: ObservableEmitter<AdShowEvent>,
    private val logger: Logger
) : EmptyInterstitialListener {

    /**
     * These log fields mark the entries as display events for an interstitial.
     */
    private val displayArgs = mapOf(
        "adType" to AdType.INTERSTITIAL,
        "type" to LogType.DISPLAY
    )

    override fun onAdShown() {
        logger.debug("onAdShown", displayArgs)
        emitter.onNext(AdShowEvent.viewStarted())
    }

    /**
     * No callback here completes the emitter; dismissal emits viewClosed and the stream stays
     * open.
     */
    override fun onAdDismissed() {
        logger.debug("onAdDismissed", displayArgs)
        emitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onLeftApplication() {
        logger.debug("onLeftApplication", displayArgs)
        emitter.onNext(AdShowEvent.viewClicked())
    }

}
