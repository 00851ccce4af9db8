/*
 * Wraps a Vungle banner placement in a BannerView. onLoadAd asks the SDK to load, and the load
 * callback then checks that the placement can play at adConfig.adSize, builds the SDK banner view
 * and passes it, centred, to addViewFn. Both callback objects turn SDK events into AdShowEvent
 * values on the shared showEmitter, and each error path also completes that emitter.
 * onSetBannerSize changes adConfig.adSize, which the load and the play check read. onDestroyAd
 * completes the emitter and destroys any attached banner.
 */
package com.brirarix.libs.ads.adnets.vungle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException
import io.reactivex.ObservableEmitter

internal class VungleBanner(
    context: Context,
    val placementId: String,
    val showEmitter: ObservableEmitter<AdShowEvent>,
    val adConfig: BannerAdConfig = BannerAdConfig(),
    var addViewFn: ((View, ViewGroup.LayoutParams) -> Unit)? = null
) : BannerView(context) {

    private val log = Logger(VungleBanner::class, LoggingPackage.AD_NET)
    /**
     * Set only after a banner view is attached; onDestroyAd calls it once and then clears it, so a
     * second destroy does nothing.
     */
    private var destroyLoadedBanner: (() -> Unit)? = null
    private val vungleLoadAdListener = object : LoadAdCallback {
        override fun onAdLoad(placement: String?) {
            log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
            // Reads adConfig.adSize as it is now. If this returns false, the load succeeded but
            // nothing is shown, and the result is reported as a display error with code -1.
            if (Banners.canPlayAd(placementId, adConfig.adSize)) {
                val vungleBannerView = Banners.getBanner(placementId, adConfig, vunglePlayAdListener)
                // If getBanner returns null, nothing is attached or emitted, and the emitter stays
                // open.
                if (vungleBannerView != null) {
                    vungleBannerView.visibility = View.VISIBLE
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                    // The banner is centred in this view.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    addViewFn?.invoke(vungleBannerView, layoutParams)
                    // Captures the SDK view so that onDestroyAd can reach it without a separate
                    // field.
                    destroyLoadedBanner = { vungleBannerView.destroyAd() }
                }
            } else {
                log.debug("onAdFailedToDisplay", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, ErrorCode: \"-1\""))
                showEmitter.onComplete()
            }
        }

        override fun onError(placementId: String?, e: VungleException?) {
            log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))
            // e may be null, and the template then writes the text null as the code.
            showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, ErrorCode: \"${e?.exceptionCode}\""))
            showEmitter.onComplete()
        }
    }
    private val vunglePlayAdListener = object : PlayAdCallback {
        override fun onAdStart(placementId: String?) {
            log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
            // Start and click only emit; the stream stays open until an error or onDestroyAd.
            showEmitter.onNext(AdShowEvent.viewStarted())
        }

        override fun onAdClick(placementId: String?) {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewClicked())
        }

        override fun onError(placementId: String?, e: VungleException?) {
            log.debug("onAdFailedToDisplay", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, ErrorCode: \"${e?.exceptionCode}\""))
            showEmitter.onComplete()
        }

        // The remaining PlayAdCallback events are ignored and emit nothing.
        override fun onAdViewed(placementId: String?) {}

        override fun onAdEnd(placementId: String?) {}

        override fun onAdEnd(placementId: String?, completed: Boolean, isCTAClicked: Boolean) {}

        override fun onAdRewarded(placementId: String?) {}

        override fun onAdLeftApplication(placementId: String?) {}

        override fun creativeId(creativeId: String?) {}

    }

    init {
        // Overrides any size carried by the supplied adConfig, so BANNER applies until
        // onSetBannerSize changes it.
        this.adConfig.adSize = AdConfig.AdSize.BANNER
        // The constructor argument shadows the property here. When none was given, the default
        // adds the view to this banner itself.
        this.addViewFn = addViewFn ?: { v: View, lp: ViewGroup.LayoutParams -> this.addView(v, lp) }
    }

    val config: BannerAdConfig
        get() = adConfig

    override fun onDestroyAd() {
        // Completes first, so the emitter drops any events the SDK delivers after this.
        showEmitter.onComplete()
        destroyLoadedBanner?.invoke()
        destroyLoadedBanner = null
    }

    override fun onLoadAd() {
        Banners.loadBanner(placementId, adConfig, vungleLoadAdListener)
    }

    override fun onSetBannerSize(bannerSize: BannerSize) {

        // For example, LARGE selects BANNER_LEADERBOARD. Any other BannerSize value leaves the
        // current size unchanged.
        when (bannerSize) {
            BannerSize.SMALL -> {
                adConfig.adSize = AdConfig.AdSize.BANNER_SHORT
            }
            BannerSize.MEDIUM -> {
                adConfig.adSize = AdConfig.AdSize.BANNER
            }
            BannerSize.LARGE -> {
                adConfig.adSize = AdConfig.AdSize.BANNER_LEADERBOARD
            }
            else -> {}
        }
    }

    /**
     * Exposes the same listener instances, so calls from outside reach the same emitter and banner
     * state.
     */
    val loadAdListener: LoadAdCallback
        get() = vungleLoadAdListener

    val playAdListener: PlayAdCallback
        get() = vunglePlayAdListener

}
