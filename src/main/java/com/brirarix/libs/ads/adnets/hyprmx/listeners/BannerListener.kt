/*
 * Turns HyprMX banner callbacks into AdShowEvent values on an RxJava Observable emitter, and logs
 * each callback with the banner ad type and placement id. A successful load runs the caller's
 * callback and then emits a view-started event. A failed load emits an error event and completes
 * the stream. Clicks and closes become events, while leaving the app and opening are only logged.
 */
package com.brirarix.libs.ads.adnets.hyprmx.listeners

import com.hyprmx.android.sdk.banner.HyprMXBannerListener
import com.hyprmx.android.sdk.banner.HyprMXBannerView
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

internal class BannerListener(
    placementId: String,
    private val emitter: ObservableEmitter<AdShowEvent>,
    private val logger: Logger,
    private val onAdLoadedCallback: () -> Unit
) : HyprMXBannerListener {

    /**
     * Every log call shares this map; the failure log adds the error by map addition, which builds
     * a new map and leaves this one unchanged.
     */
    private val logArgs = mapOf(
        "adType" to AdType.BANNER,
        "placementId" to placementId
    )

    override fun onAdLoaded(ad: HyprMXBannerView) {
        logger.debug("onAdLoaded", logArgs)
        onAdLoadedCallback()
        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdFailedToLoad(ad: HyprMXBannerView, error: HyprMXErrors) {
        logger.debug("onAdFailedToLoad", logArgs + mapOf("error" to error))
        emitter.onNext(AdShowEvent.viewError("failed to load banner, error: $error"))
        emitter.onComplete()
    }

    override fun onAdClicked(ad: HyprMXBannerView) {
        logger.debug("onAdClicked", logArgs)
        emitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClosed(ad: HyprMXBannerView) {
        logger.debug("onAdClosed", logArgs)
        emitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onAdLeftApplication(ad: HyprMXBannerView) {
        logger.debug("onAdLeftApplication", logArgs)
    }

    override fun onAdOpened(ad: HyprMXBannerView) {
        logger.debug("onAdOpened", logArgs)
    }
}
