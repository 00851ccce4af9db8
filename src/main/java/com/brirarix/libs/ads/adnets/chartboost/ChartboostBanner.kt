/*
 * Wraps a Chartboost banner in the app's BannerView and turns Chartboost listener callbacks into
 * AdShowEvent emissions on an RxJava emitter. A Chartboost banner is built at construction and
 * built again each time a size is set. onLoadAd caches it, onAdCached moves the banner view into
 * this container and shows it, and onAdShown and onAdClicked report the start and any clicks. A
 * cache, attach or show failure emits viewError and then completes the emitter. Adding and
 * removing views goes through ViewService.
 */
package com.brirarix.libs.ads.adnets.chartboost

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chartboost.sdk.Banner.BannerSize as CBBannerSize
import com.chartboost.sdk.ChartboostBanner as CBBanner
import com.chartboost.sdk.ChartboostBannerListener
import com.chartboost.sdk.Events.ChartboostCacheError as CBCacheError
import com.chartboost.sdk.Events.ChartboostCacheEvent as CBCacheEvent
import com.chartboost.sdk.Events.ChartboostClickError as CBClickError
import com.chartboost.sdk.Events.ChartboostClickEvent as CBClickEvent
import com.chartboost.sdk.Events.ChartboostShowError as CBShowError
import com.chartboost.sdk.Events.ChartboostShowEvent as CBShowEvent
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

internal class ChartboostBanner(
    context: Context,
    private val placementId: String,
    val showEmitter: ObservableEmitter<AdShowEvent>,
    val payload: String? = null,
    private val viewService: ViewService = DefaultViewService(),
    innerBanner: CBBanner? = null
) : BannerView(context), ChartboostBannerListener {

  private val log = Logger(CBBanner::class, LoggingPackage.AD_NET)
  /**
   * Replaced on every onSetBannerSize call, so each later call to cache, show or detach acts on
   * the most recent instance.
   */
  private var banner: CBBanner
  var bannerSize = CBBannerSize.STANDARD
    private set

  init {
    banner = innerBanner ?: CBBanner(context, placementId, bannerSize, this)
    // Automatic refresh is turned off, so new content appears only through another onLoadAd call.
    banner.automaticallyRefreshesContent = false
  }

  fun setBanner(aBanner: CBBanner) {
    banner = aBanner
  }

  override fun onDestroyAd() {
    banner.detachBanner()
    // Destroy goes on to complete the emitter even if the view cannot be detached from this
    // container.
    try {
      viewService.removeViewFromParent(this, banner)
    } catch (e: Exception) {
      // removal failures are ignored on destroy
    }
    showEmitter.onComplete()
  }

  override fun onLoadAd() {
    // A non-null payload is passed to cache; otherwise the banner caches with no argument.
    if (payload != null) {
      banner.cache(payload)
    } else {
      banner.cache()
    }
  }

  override fun onSetBannerSize(bannerSize: BannerSize) {
    onSetBannerSize(bannerSize, null)
  }

  /**
   * The mapping is SMALL to STANDARD, MEDIUM to MEDIUM and LARGE to LEADERBOARD; null or any other
   * value falls back to STANDARD. A non-null innerBanner replaces the banner that would otherwise
   * be built.
   */
  fun onSetBannerSize(adSize: BannerSize?, innerBanner: CBBanner?) {
    bannerSize = when (adSize) {
      BannerSize.SMALL -> CBBannerSize.STANDARD
      BannerSize.MEDIUM -> CBBannerSize.MEDIUM
      BannerSize.LARGE -> CBBannerSize.LEADERBOARD
      else -> CBBannerSize.STANDARD
    }
    banner = innerBanner ?: CBBanner(context, placementId, bannerSize, this)
    banner.automaticallyRefreshesContent = false
  }

  override fun onAdCached(event: CBCacheEvent?, error: CBCacheError?) {
    // A cache error ends the stream, so no later event reaches subscribers.
    if (error != null) {
      log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))
      showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, ErrorCode: \"${error.code}\""))
      showEmitter.onComplete()
    } else {
      val bannerLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

      try {
        // The view is removed before it is added because Android's addView throws when the child
        // already has a parent, which happens when a banner that is already attached is cached
        // again.
        viewService.removeViewFromParent(this, banner)
        viewService.addViewToParent(this, banner, bannerLayoutParams)
      } catch (e: Exception) {
        showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, Error: \"${e.message}\""))
        showEmitter.onComplete()
        // Returning here keeps show from being called on a banner that was never attached.
        return
      }

      banner.show()
    }
  }

  override fun onAdShown(event: CBShowEvent?, error: CBShowError?) {
    if (error != null) {
      log.debug("onAdFailedToDisplay", mapOf("type" to LogType.AD_NET))
      showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, ErrorCode: \"${error.code}\""))
      showEmitter.onComplete()
    } else {
      log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
      // Success does not complete the emitter; the stream stays open for clicks until an error or
      // onDestroyAd.
      showEmitter.onNext(AdShowEvent.viewStarted())
    }
  }

  override fun onAdClicked(event: CBClickEvent?, error: CBClickError?) {
    log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
    showEmitter.onNext(AdShowEvent.viewClicked())
  }
}
