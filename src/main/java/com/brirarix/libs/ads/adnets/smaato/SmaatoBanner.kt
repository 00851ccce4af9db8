/*
 * Wraps a Smaato banner view inside the app's banner container and turns its callbacks into show
 * events on an observable emitter. The second constructor stores the placement and emitter and
 * attaches the listener. Setting a size then starts the load, since onLoadAd does nothing. A load
 * failure emits an error and completes the stream. Destroying completes the stream and releases
 * the Smaato view.
 */
package com.brirarix.libs.ads.adnets.smaato

import android.content.Context
import android.widget.RelativeLayout
import com.brirarix.ads.BannerSize as BrirarixBannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView as SmaatoBannerView
import io.reactivex.ObservableEmitter

internal class SmaatoBanner : BannerView {

	private val log: Logger = Logger(SmaatoBanner::class, LoggingPackage.AD_NET)
	private var smaatoBanner: SmaatoBannerView? = null
	private lateinit var placementId: String
	private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
	/**
	 * Impressions and clicks are forwarded, while TTL expiry and a successful load are only
	 * logged, so the banner joins this container only at impression time.
	 */
	private val eventListener = object : SmaatoBannerView.EventListener {
		override fun onAdImpression(banner: SmaatoBannerView) {
			log.debug("onAdImpression", mapOf("type" to LogType.AD_NET))
			showEmitter.onNext(AdShowEvent.viewStarted())
			// Removing first keeps addView from failing when the banner already has this container
			// as its parent, as on a second impression; the banner is then added to fill the
			// container.
			this@SmaatoBanner.removeView(smaatoBanner)
			this@SmaatoBanner.addView(smaatoBanner, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
			smaatoBanner?.visibility = VISIBLE

		}

		override fun onAdTTLExpired(banner: SmaatoBannerView) {
			log.debug("onAdTTLExpired", mapOf("type" to LogType.AD_NET))
		}

		override fun onAdClicked(banner: SmaatoBannerView) {
			log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
			showEmitter.onNext(AdShowEvent.viewClicked())
		}

		override fun onAdFailedToLoad(banner: SmaatoBannerView, smaatoSdkBannerError: BannerError) {
			log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))
			showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, Error: ${smaatoSdkBannerError.name}"))
			showEmitter.onComplete()
		}

		override fun onAdLoaded(banner: SmaatoBannerView) {
			log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
		}
	}

	constructor(context: Context) : super(context)

	constructor(context: Context, placementId: String, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
		this.placementId = placementId
		this.showEmitter = showEmitter
		smaatoBanner = SmaatoBannerView(getContext())
		smaatoBanner?.setEventListener(eventListener)
	}

	override fun onSetBannerSize(bannerSize: BrirarixBannerSize) {
		// SMALL and MEDIUM both map to 320x50, LARGE maps to 728x90, and any other size falls back
		// to 320x50.
		val adSmaatoBannerSize: BannerAdSize = when(bannerSize) {
			BrirarixBannerSize.SMALL -> BannerAdSize.XX_LARGE_320x50
			BrirarixBannerSize.MEDIUM -> BannerAdSize.XX_LARGE_320x50
			BrirarixBannerSize.LARGE -> BannerAdSize.LEADERBOARD_728x90
			else -> BannerAdSize.XX_LARGE_320x50
		}

		smaatoBanner?.loadAd(placementId, adSmaatoBannerSize)
	}

	override fun onLoadAd() {
	}

	override fun onDestroyAd() {
		showEmitter.onComplete()
		smaatoBanner?.destroy()
	}

}
