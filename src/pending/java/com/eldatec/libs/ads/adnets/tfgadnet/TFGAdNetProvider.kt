/*
 * Adapts the TFGAdNet SDK to the ProviderService contract: initialization reads the adSpot config,
 * swaps in fixed test values when a test mode is set, and starts the SDK with this object as its
 * listener. cache and show return Rx streams whose emitters are kept in fields, and the SDK
 * callbacks later resolve or feed them. onTFGAdNetReady resolves pending cache Singles, while the
 * start, finish and error callbacks push events into the most recent show emitter.
 * initWithProviderConfig must run before any other call, because it sets the context and the
 * placement ids that the callbacks match against. Banners are not supported and always yield a
 * view error.
 */
package com.eldatec.libs.ads.adnets.tfgadnet

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.eldatec.libs.adspot.ITFGAdNetListener
import com.eldatec.libs.adspot.TFGAdNet

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.EnumMap

@Keep
class TFGAdNetProvider : ProviderService, ITFGAdNetListener {
    private lateinit var context: Context
    /**
     * Pending cache requests, at most one per ad type: the Single emitter to resolve and the
     * placement id it asked for. A second cache of the same type before readiness replaces the
     * earlier entry, and that earlier Single is never resolved.
     */
    private val currentAds = EnumMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>>(AdType::class.java)
    /**
     * Emitter of the latest show call. Every start, finish and error callback reports into it,
     * whatever placement id the callback names.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private var currentRewardLocation = ""
    private var currentInterstitialLocation = ""
    /**
     * Configured placement ids that the callbacks compare against to tell rewarded video from
     * interstitial. In test mode they are replaced with the guaranteed-fill ids.
     */
    private var videoPlacement: String? = null
    private var interstitialPlacement: String? = null
    /**
     * INVALID means test mode is off; any other value turns it on.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun getProviderId(): String {
        return "tfgadnet"
    }

    override fun initWithProviderConfig(context: Context, adsConfig: AdsConfig, gdprManager: GDPRManager?, realTimeBiddingLogger: RealTimeBiddingLogger) {
        log.debug("initWithProviderConfig", mapOf(
                "type" to LogType.SETUP,
                "config" to adsConfig.providersConfiguration.adSpotConfig))

        this.context = context
        var appId = ""
        adsConfig.providersConfiguration.adSpotConfig?.let {
            testMode = it.testMode
            appId = it.appId
            videoPlacement = it.rewardedVideoPlacementId
            interstitialPlacement = it.interstitialPlacementId
        }

        // Any test mode replaces both configured placements and the app id, so a configured appId
        // is ignored in test mode.
        if (isTestModeEnabled()) {
            videoPlacement = VIDEO_GUARANTEED_FILL_PLACEMENT
            interstitialPlacement = INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            appId = APP_ID_GUARANTEED_FILL
        }

        // With no adSpotConfig, appId keeps its initial value and test mode stays off, so
        // initialization throws here.
        if (appId.isEmpty()) {
            throw Exception("AdSpot Initialization: AppId cannot be null nor empty")
        }

        // The context passed to init must be an Activity, or this cast throws. show repeats the
        // same cast on the stored context.
        TFGAdNet.initialize(context as Activity, appId, this)
    }


    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        return Single.create { emitter ->
            log.debug("cache", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId))

            val actualPlacementId = getActualPlacementId(placementId, adType)
            // An ad that is already loaded resolves at once. Otherwise the emitter is parked until
            // onTFGAdNetReady reports a matching placement. This Single never emits an error.
            if (TFGAdNet.isReady(actualPlacementId)) {
                emitter.onSuccess(AdCacheResultSuccess())
            } else {
                currentAds[adType] = Pair(emitter, actualPlacementId)
            }
        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId))

        return TFGAdNet.isReady(getActualPlacementId(placementId, adType))
    }

    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.debug("show", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId))

            val actualPlacementId = getActualPlacementId(placementId, adType)
            // Replaces any previous show emitter, so callbacks for an earlier show now go to this
            // one. No branch completes the stream.
            showEmitter = emitter

            when (adType) {
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    if (TFGAdNet.isReady(actualPlacementId)) {
                        TFGAdNet.show(context as Activity, actualPlacementId)
                    } else {
                        emitter.onNext(AdShowEvent.viewError())
                    }
                }
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    if (TFGAdNet.isReady(actualPlacementId)) {
                        TFGAdNet.show(context as Activity, actualPlacementId)
                    } else {
                        emitter.onNext(AdShowEvent.viewError())
                    }
                }
                // Banners cannot be shown through this path and always get a view error.
                AdType.BANNER -> {
                    emitter.onNext(AdShowEvent.viewError())
                }
            }
        }
    }

    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError()
        }
    }

    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        // In test mode the caller's placement id is ignored, and an id chosen from the test mode
        // and the ad type is used instead.
        return if (isTestModeEnabled()) {
            getTestPlacementFor(adType)
        } else {
            placementId
        }
    }

    override fun onTFGAdNetFinish(placementId: String, finishState: TFGAdNet.FinishState) {
        log.debug("onTFGAdNetFinish", mapOf(
                "type" to LogType.AD_NET,
                "finishState" to finishState,
                "placementId" to placementId))

        // Example: a completed rewarded video emits videoRewarded and then viewClosed. An
        // interstitial, whose id differs from videoPlacement, emits only viewClosed. This callback
        // expects show to have already set showEmitter.
        if (placementId == videoPlacement) {
            if (finishState == TFGAdNet.FinishState.COMPLETED) {
                showEmitter.onNext(AdShowEvent.videoRewarded())
            } else {
                showEmitter.onNext(AdShowEvent.videoNotRewarded())
            }
        }

        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onTFGAdNetReady(placementId: String) {
        log.debug("onTFGAdNetReady", mapOf(
                "type" to LogType.AD_NET,
                "placementId" to placementId))

        // The id is matched against the configured placements, not against the id stored in
        // currentAds, and only a pending request of the matching type is resolved.
        when (placementId) {
            videoPlacement -> {
                currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
            interstitialPlacement -> {
                currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
        }
    }

    override fun onTFGAdNetError(tfgAdNetError: TFGAdNet.TFGAdNetError, placementId: String) {
        log.debug("onTFGAdNetError", mapOf(
                "type" to LogType.AD_NET,
                "error" to tfgAdNetError.toString(),
                "placementId" to placementId))

        // Only show errors reach the show stream, and only after some show has set the emitter.
        // Load errors are logged, and any pending cache Single keeps waiting.
        if (tfgAdNetError == TFGAdNet.TFGAdNetError.SHOW_ERROR &&
                this::showEmitter.isInitialized) {
            showEmitter.onNext(AdShowEvent.viewError())
        }
    }

    override fun onTFGAdNetStart(placementId: String) {
        log.debug("onTFGAdNetStart", mapOf(
                "type" to LogType.AD_NET,
                "placementId" to placementId))

        // This callback expects show to have already set showEmitter.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    private fun isTestModeEnabled(): Boolean {
        return testMode != AdsProviderTestMode.INVALID
    }

    private fun getTestPlacementFor(adType: AdType): String {
        // Called only from getActualPlacementId while test mode is on, so the INVALID branch
        // serves as a fallback. Guaranteed fill picks a placement per ad type and sends banners to
        // the no-fill placement.
        when {
            testMode == AdsProviderTestMode.INVALID -> {
                return NO_FILL_PLACEMENT
            }
            testMode == AdsProviderTestMode.NO_FILL -> {
                return NO_FILL_PLACEMENT
            }
            testMode == AdsProviderTestMode.TIMEOUT -> {
                return TIMEOUT_PLACEMENT
            }
            else -> when (adType) {
                AdType.REWARDED_VIDEO -> return VIDEO_GUARANTEED_FILL_PLACEMENT
                AdType.INTERSTITIAL -> return INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
                AdType.BANNER -> return NO_FILL_PLACEMENT
            }
        }
    }

}

private const val NO_FILL_PLACEMENT: String = "X"

private const val TIMEOUT_PLACEMENT: String = "X"

private const val VIDEO_GUARANTEED_FILL_PLACEMENT: String = "video"

private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT: String = "interstitial"

private const val APP_ID_GUARANTEED_FILL: String = "<ADSPOT_TEST_APP_ID>"
