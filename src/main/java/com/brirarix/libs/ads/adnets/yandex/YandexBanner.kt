/*
 * Wraps a Yandex BannerAdView inside the app's BannerView and reports its lifecycle through an
 * ObservableEmitter of AdShowEvent. The secondary constructor binds the block ID and installs a
 * BannerListener whose callback attaches the ad view to this container at full size; if that
 * throws, a view error is emitted and the stream completed. Size choice and loading are passed to
 * the ad view. Destruction waits two seconds, then completes the stream, destroys the ad view and
 * detaches it.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.adnets.yandex.listeners.BannerListener
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

internal class YandexBanner(
    private val adView: BannerAdView,
    context: Context,
    private val showEmitter: ObservableEmitter<AdShowEvent>,
    private val viewService: ViewService
) : BannerView(context) {

    private val logger = Logger(YandexBanner::class, LoggingPackage.AD_NET)

    constructor(
        context: Context,
        adView: BannerAdView,
        blockId: String,
        showEmitter: ObservableEmitter<AdShowEvent>,
        viewService: ViewService = DefaultViewService()
    ) : this(adView, context, showEmitter, viewService) {
        adView.setBlockId(blockId)
        adView.setBannerAdEventListener(BannerListener(showEmitter, logger, {
            try {
                // Removing first matters if the callback runs more than once, since
                // ViewGroup.addView throws for a child that already has a parent.
                viewService.removeViewFromParent(this, this.adView)
                viewService.addViewToParent(
                    this,
                    this.adView,
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            } catch (e: Exception) {
                logger.debug("onAdFailedToDisplay", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, Error: \"${e.message ?: "unknown"}\""))
                // Completing right after the error event ends the show stream, so subscribers
                // receive no further banner events.
                showEmitter.onComplete()
            }
        }))
    }

    override fun onSetBannerSize(bannerSize: BannerSize) {
        // SMALL and MEDIUM both map to 320x50 and just LARGE gets 728x90; any other value also
        // falls back to 320x50.
        val adSize = when (bannerSize) {
            BannerSize.SMALL -> AdSize.BANNER_320x50
            BannerSize.MEDIUM -> AdSize.BANNER_320x50
            BannerSize.LARGE -> AdSize.BANNER_728x90
            else -> AdSize.BANNER_320x50
        }
        adView.setAdSize(adSize)
    }

    override fun onLoadAd() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onDestroyAd() {
        // Tear down after a two second delay on the main thread
        val disposable = Observable
            .timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showEmitter.onComplete()
                adView.destroy()
                // Removal errors are swallowed; by then the stream is already complete and the ad
                // destroyed, so teardown finishes regardless.
                try {
                    viewService.removeViewFromParent(this, adView)
                } catch (ignored: Exception) {
                }
            }
        RxUtils.addToSubscriptions(disposable)
    }
}
