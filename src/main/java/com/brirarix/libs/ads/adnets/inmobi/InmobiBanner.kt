/*
 * Wraps an InMobi banner inside the shared BannerView, forwarding load and destroy calls to it and
 * turning its callbacks into AdShowEvent items on an Rx emitter. The secondary constructor stores
 * the emitter, creates the InMobi banner for the placement and attaches the listener, and every
 * later call reaches the banner through a null-safe reference. Load or fetch failures emit a
 * viewError carrying the status code and then complete the stream. A display emits viewStarted
 * then viewCompleted and leaves the stream open.
 */
package com.brirarix.libs.ads.adnets.inmobi

import android.content.Context
import android.widget.RelativeLayout
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import kotlin.math.roundToInt

class InmobiBanner constructor(context: Context) : BannerView(context) {
    private val log = Logger(InmobiBanner::class, LoggingPackage.AD_NET)

    constructor(
        context: Context,
        placementId: Long,
        currentAdsShowEmitter: ObservableEmitter<AdShowEvent>
    ) : this(context) {
        showEmitter = currentAdsShowEmitter
        inmobiBannerView = InMobiBanner(context, placementId)
        inmobiBannerView?.setListener(inMobiListener)
    }

    /**
     * Set only by the secondary constructor; reading it before then throws
     * UninitializedPropertyAccessException, which the listener's try blocks catch and log.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private var inmobiBannerView: InMobiBanner? = null

    override fun onSetBannerSize(bannerSize: BannerSize) {
        bannerSize?.run {
            // Width and height come from BannerSize.SMALL in dp and are converted to pixels before
            // the banner is added as a child.
            val params = RelativeLayout.LayoutParams(toPixelUnits(BannerSize.SMALL.width), toPixelUnits(BannerSize.SMALL.height))
            // These RelativeLayout rules pin the banner to the bottom edge and centre it
            // horizontally.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            inmobiBannerView?.layoutParams = params
            addView(inmobiBannerView)
        }
    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel; for example, 50 dp at
     * density 2.625 is 131.25, giving 131.
     */
    private fun toPixelUnits(dipUnit: Int): Int {
        val density: Float = resources.displayMetrics.density
        return (dipUnit * density).roundToInt()
    }

    override fun onLoadAd() {
        inmobiBannerView?.load()
        inmobiBannerView?.setRefreshInterval(30);
    }

    override fun onDestroyAd() {
        inmobiBannerView?.destroy()
    }

    private val inMobiListener = object : BannerAdEventListener() {
        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner) {
            log.debug("onAdLoadSucceeded", mapOf("type" to LogType.AD_NET))
        }

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
            try {
                log.debug("onAdLoadFailed", mapOf("type" to LogType.AD_NET))
                // The message embeds the SDK status code so the consumer can tell failure causes
                // apart.
                showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, Error: ${status.statusCode}"))
                // Completing ends the show stream, so nothing emitted after this failure reaches
                // subscribers.
                showEmitter.onComplete()
            } catch (e: Exception) {
                log.error("onAdLoadFailed", mapOf("errorMessage" to e.message), e)
            }
        }

        override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
            try {
                log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewStarted())
                // Both events are sent together on display, without onComplete, so the stream
                // stays open.
                showEmitter.onNext(AdShowEvent.viewCompleted())
            } catch (e: Exception) {
                log.error("onAdDisplayed", mapOf("errorMessage" to e.message), e)
            }
        }

        override fun onAdFetchFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
            try {
                log.debug("onAdFetchFailed", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewError("FailedToFetchBanner, Error: ${status.statusCode}"))
                showEmitter.onComplete()
            } catch (e: Exception) {
                log.error("onAdFetchFailed", mapOf("errorMessage" to e.message), e)
            }
        }

        override fun onUserLeftApplication(banner: InMobiBanner) {
            log.debug("onUserLeftApplication", mapOf("type" to LogType.AD_NET))
        }
    }
}
