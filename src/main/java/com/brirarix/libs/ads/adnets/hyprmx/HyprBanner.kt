/*
 * Wraps an SDK banner view in the app's BannerView, so the generic banner lifecycle calls (load,
 * resize and destroy) reach the HyprMX view. Banner events are reported to an RxJava emitter
 * through a BannerListener.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout

import com.hyprmx.android.sdk.banner.HyprMXBannerSize
import com.hyprmx.android.sdk.banner.HyprMXBannerView
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.adnets.hyprmx.listeners.BannerListener
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.ObservableEmitter

internal class HyprBanner : BannerView {
    private val adView: HyprMXBannerView
    private val logger: Logger
    /**
     * Only the three-argument constructor sets this, and onDestroyAd reads it, so onDestroyAd
     * requires a banner built with that constructor.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    constructor(adView: HyprMXBannerView, context: Context) : super(context) {
        this.adView = adView
        this.logger = Logger(HyprBanner::class, LoggingPackage.AD_NET)
    }

    constructor(
        context: Context,
        adView: HyprMXBannerView,
        showEmitter: ObservableEmitter<AdShowEvent>
    ) : this(adView, context) {
        this.showEmitter = showEmitter
        adView.setListener(
            BannerListener(
                adView.placementName,
                showEmitter,
                logger
            ) {
                // Adds the SDK view to this layout so that it fills it; BannerListener decides
                // when this callback runs.
                addView(adView, RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }
        )
    }

    override fun onLoadAd() {
        adView.loadAd()
    }

    /**
     * For example, LARGE becomes a leaderboard, and SMALL becomes the short size, which is also
     * used for any other value.
     */
    override fun onSetBannerSize(bannerSize: BannerSize) {
        when (bannerSize) {
            BannerSize.LARGE -> adView.setAdSize(HyprMXBannerSize.HyprMXAdSizeLeaderboard)
            BannerSize.MEDIUM -> adView.setAdSize(HyprMXBannerSize.HyprMXAdSizeMediumRectangle)
            BannerSize.SMALL -> adView.setAdSize(HyprMXBannerSize.HyprMXAdSizeShort)
            else -> adView.setAdSize(HyprMXBannerSize.HyprMXAdSizeShort)
        }
    }

    override fun onDestroyAd() {
        // The emitter is completed before the view is destroyed, which ends the event stream for
        // its subscribers.
        showEmitter.onComplete()
        adView.destroy()
    }
}
