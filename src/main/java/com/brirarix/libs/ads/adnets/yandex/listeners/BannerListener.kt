/*
 * Turns banner callbacks into AdShowEvent values on an Observable stream and logs each callback
 * with the banner ad type.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import io.reactivex.ObservableEmitter

class BannerListener(
    private val emitter: ObservableEmitter<AdShowEvent>,
    private val logger: Logger,
    private val onAdLoadedCallback: () -> Unit
) : BannerAdEventListener {

    override fun onAdLoaded() {
        logger.debug("onAdLoaded", mapOf("adType" to AdType.BANNER))

        // The callback runs before subscribers receive viewStarted, and a successful load leaves
        // the stream open.
        onAdLoadedCallback()

        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdFailedToLoad(reason: AdRequestError) {
        logger.debug("onAdFailedToLoad", mapOf(
            "adType" to AdType.BANNER,
            "error" to reason
        ))

        emitter.onNext(AdShowEvent.viewError("failed to load banner, error: $reason"))
        // A load failure is terminal: the error event is emitted and then the stream completes.
        emitter.onComplete()
    }

    override fun onLeftApplication() {
        logger.debug("onLeftApplication", mapOf("adType" to AdType.BANNER))
        // Leaving the app is reported as a click, while returning to the app is only logged.
        emitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onReturnedToApplication() {
        logger.debug("onReturnedToApplication", mapOf("adType" to AdType.BANNER))
    }
}
