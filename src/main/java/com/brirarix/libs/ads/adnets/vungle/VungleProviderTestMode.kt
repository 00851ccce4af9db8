/*
 * Loads, checks and shows Vungle ads on fixed test placements chosen by the configured test mode.
 * Each operation first maps the ad type through getTestPlacementFor, so loading, cache checks and
 * showing use the same placement for a given mode and type. cache passes the SingleEmitter to a
 * VungleLoadListener. show wraps playAd in an Observable whose events come from a
 * VunglePlayAdListener. It runs on the UI thread of the given context, which must be an Activity.
 */
package com.brirarix.libs.ads.adnets.vungle

import android.app.Activity
import android.content.Context
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.vungle.warren.Vungle
import io.reactivex.Observable
import io.reactivex.SingleEmitter

private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "DEFAULT-4778620"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "ANDROID_VIDEO_01-3405687"
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

class VungleProviderTestMode (private val testMode: AdsProviderTestMode) {

    companion object {
        const val APP_ID_GUARANTEED_FILL = "VUNGLE_APP_ID_PLACEHOLDER"
    }

    internal val log = Logger(VungleProviderTestMode::class, LoggingPackage.AD_NET)

    /**
     * INVALID, NO_FILL and TIMEOUT take priority over the ad type. Any other mode falls through to
     * a per-type placement: for example, such a mode with REWARDED_VIDEO returns the video
     * placement.
     */
    internal fun getTestPlacementFor(adType: AdType): String {
        if (this.testMode == AdsProviderTestMode.INVALID) return NO_FILL_PLACEMENT
        if (this.testMode == AdsProviderTestMode.NO_FILL) return NO_FILL_PLACEMENT
        if (this.testMode == AdsProviderTestMode.TIMEOUT) return TIMEOUT_PLACEMENT
        return when(adType) {
            AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
            // banners have no guaranteed fill placement in test mode
            AdType.BANNER, AdType.NATIVE -> NO_FILL_PLACEMENT
        }
    }

    fun cache(emitter: SingleEmitter<AdCacheResult>, adType: AdType) {
        val placement = getTestPlacementFor(adType)
        val listener = VungleLoadListener(emitter)
        Vungle.loadAd(placement, listener)
    }

    fun hasCache(adType: AdType): Boolean {
        val placement = getTestPlacementFor(adType)
        return Vungle.canPlayAd(placement)
    }

    fun show(context: Context, adType: AdType):
            Observable<AdShowEvent> {
        // The show attempt starts only on subscription, and each subscriber starts its own
        // attempt.
        return Observable.create {emitter ->
            log.debug("[Test Mode] show", mapOf("type" to LogType.AD_NET, "adType" to adType))
            val placement = getTestPlacementFor(adType)
            (context as Activity)
                .runOnUiThread(object: Runnable {
                    override fun run() {
                        // When the SDK is not initialized, the emitter receives no event, so
                        // subscribers keep waiting unless they set their own timeout.
                        if (!Vungle.isInitialized()) {
                            log.warning("vungle test mode cannot show ad, SDK is not initialized", mapOf("type" to LogType.AD_NET, "adType" to adType))
                            return
                        }

                        val vunglePlayAdListener = VunglePlayAdListener(emitter, adType)
                        Vungle.playAd(placement, null, vunglePlayAdListener)
                    }
                })
        }
    }
}
