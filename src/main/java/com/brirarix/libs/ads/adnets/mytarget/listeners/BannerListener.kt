/*
 * Turns myTarget banner view callbacks into an RxJava stream of AdShowEvent values on a shared
 * emitter. A successful load shows the banner and emits a view-started event, and each click emits
 * a click event. A no-fill emits an error event and then completes the stream. Only onNoAd ends
 * the stream, so after a successful load it stays open for later clicks.
 */
package com.brirarix.libs.ads.adnets.mytarget.listeners

import com.my.target.ads.MyTargetView
import com.brirarix.libs.ads.adnets.mytarget.MyTargetBanner
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

internal class BannerListener(private val banner: MyTargetBanner,
                     private val emitter: ObservableEmitter<AdShowEvent>,
                     private val logger: Logger) : MyTargetView.MyTargetViewListener {

    override fun onLoad(ad: MyTargetView) {
        logger.debug("onLoad", mapOf(
                "adType" to AdType.BANNER,
                "rtb" to "true"))

        // The banner is shown before subscribers get the view-started event, so they never see
        // that event for a banner that is still hidden.
        banner.showAdView()
        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onNoAd(reason: String, ad: MyTargetView) {
        logger.debug("onNoAd", mapOf(
                "adType" to AdType.BANNER,
                "rtb" to "true",
                "error" to reason))

        // The failure is sent as an ordinary event rather than through onError, so subscribers
        // read the reason and then see a normal completion.
        emitter.onNext(AdShowEvent.viewError("failed to load banner, error: $reason"))
        emitter.onComplete()
    }

    override fun onShow(ad: MyTargetView) {
        logger.debug("onShow",
            mapOf("type" to LogType.AD_NET))
    }

    override fun onClick(ad: MyTargetView) {
        logger.debug("onClick",
            mapOf("type" to LogType.AD_NET))

        emitter.onNext(AdShowEvent.viewClicked())
    }
}
