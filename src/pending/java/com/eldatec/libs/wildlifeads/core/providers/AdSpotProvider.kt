/*
 * Adapts the TFGAdNet SDK to the ProviderService interface by turning its listener callbacks into
 * RxJava Single and Observable results. initWithProviderConfig must run first: it stores the
 * Context, reads the placement ids and test mode, and holds its emitter until onTFGAdNetReady or
 * an init error settles it. cache stores one pending emitter per AdType in currentAds when its
 * placement is not ready, and onTFGAdNetReady completes it by matching the placement id. show
 * stores a single showEmitter that the start, finish and show-error callbacks push events into.
 * When test mode is on, fixed placement ids replace the ones callers pass.
 */
package com.eldatec.libs.wildlifeads.core.providers

import android.app.Activity
import android.content.Context
import com.brirarix.ads.BannerContainer
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.adspot.ITFGAdNetListener
import com.eldatec.libs.adspot.TFGAdNet
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.EnumMap

/**
 * The provider is also the listener passed to TFGAdNet.initialize, so every SDK callback below
 * lands on this same instance and its shared fields.
 */
class AdSpotProvider : ProviderService, ITFGAdNetListener {
    private lateinit var context: Context
    override var gdprConsent = GDPRConsent.UNKNOWN
    override val version = "1.0.0"
    private var isInitialized = false
    /**
     * Each show call overwrites this, so start, finish and error callbacks reach only the most
     * recent show subscriber.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Assigned only when an app id is present, which is why the callbacks check isInitialized on
     * it before use.
     */
    private lateinit var initEmitter: SingleEmitter<InitializationResult>
    /**
     * Keyed by ad type, so a later cache call for the same type replaces the earlier pending
     * entry; the String is the placement id the ready check used.
     */
    private val currentAds = EnumMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>>(AdType::class.java)
    private var currentRewardLocation: String = ""
    private var currentInterstitialLocation: String = ""
    /**
     * INVALID means test mode is off; any other value turns it on.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
    /**
     * Compared with callback placement ids to tell rewarded video from interstitial.
     */
    private var videoPlacement: String? = null
    private var interstitialPlacement: String? = null

    private val log = Logger(this, LoggingPackage.AD_NET)

    override fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        super.setRegulationStatus(regulation, status)
    }

    override fun initWithProviderConfig(context: Context,
                                        adsConfig: AdsConfig,
                                        realTimeBiddingLogger: RealTimeBiddingLogger,
                                        regulationConsentReader: RegulationConsentReader,
                                        sessionService: SessionService
    ): Single<InitializationResult> {
        // Runs on subscription, not when the method is called, so nothing is read or stored until
        // someone subscribes.
        return Single.create {
            log.debug("initWithProviderConfig", mapOf(
                    "type" to LogType.SETUP,
                    "config" to adsConfig.providersConfiguration.adSpotConfig
            ))
            this.context = context
            // Read once here; setHasGDPRConsent can overwrite it later.
            gdprConsent = regulationConsentReader.getGdprConsent()
            var appId = ""
            // When adSpotConfig is null, appId stays empty and initialization fails below unless
            // test mode was already set on this instance.
            adsConfig.providersConfiguration.adSpotConfig?.let { config ->
                this.testMode = config.testMode
                appId = config.appId
                videoPlacement = config.rewardedVideoPlacementId
                interstitialPlacement = config.interstitialPlacementId
            }

            // Test mode replaces all three config values, so a test run always has a non-empty app
            // id and placements that match those getTestPlacementFor returns in guaranteed-fill
            // modes.
            if (isTestModeEnabled()) {
                videoPlacement = "video"
                interstitialPlacement = "interstitial"
                appId = "ADSPOT_TEST_APP_ID"
            }

            // The subscriber receives the fail result first; the return stops before initEmitter is
            // stored and before TFGAdNet.initialize runs.
            if (appId.isEmpty()) {
                it.onSuccess(InitializationResultFail("AdSpot Initialization: AppId cannot be null nor empty"))
                return@create
            }
            this.initEmitter = it
            // The Context must be an Activity; otherwise the cast throws inside Single.create,
            // which reports it to the subscriber as an error.
            TFGAdNet.initialize(context as Activity, appId, this)
        }
    }

    /**
     * Turns true on the first onTFGAdNetReady for any placement.
     */
    override fun isInitialized(): Boolean = isInitialized

    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = if (status)
            GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // Ignored by this provider
    }

    // COPPA status is not tracked by this provider
    override var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(value) {
        }

    /**
     * Completes at once when the placement is already ready; otherwise the emitter waits in
     * currentAds until onTFGAdNetReady reports a matching placement. No load request is made here,
     * and the error callback does not complete these emitters.
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> = Single.create {
        log.debug("cache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId
        ))
        // For example, in NO_FILL test mode a call with "abc" checks readiness of "X" instead of
        // "abc".
        val actualPlacementId = getActualPlacementId(placementId, adType)
        if (TFGAdNet.isReady(actualPlacementId)) {
            it.onSuccess(AdCacheResultSuccess())
        } else {
            currentAds[adType] = Pair(it, actualPlacementId)
        }
    }

    override fun hasCache(adType: AdType, placementId: String) : Boolean {
        log.debug("hasCache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId
        ))
        val actualPlacementId = getActualPlacementId(placementId, adType)
        // A plain readiness query that stores no emitter.
        return TFGAdNet.isReady(actualPlacementId)
    }
    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create {
            log.debug("show", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId
            ))
            val actualPlacementId = getActualPlacementId(placementId, adType)
            // Stored before TFGAdNet.show so the callbacks it triggers find this subscriber.
            showEmitter = it
            when(adType){
                // The banner path emits one viewError and leaves the stream open.
                AdType.BANNER -> it.onNext(AdShowEvent.viewError("Method not allowed. Call `showBanner()` instead"))
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    // The location is recorded even when the ad is not ready.
                    if(TFGAdNet.isReady(actualPlacementId)) {
                        TFGAdNet.show((context as Activity), actualPlacementId)
                    } else {
                        it.onNext(AdShowEvent.viewError("RewardedVideo not yet loaded"))
                    }
                }
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    if(TFGAdNet.isReady(actualPlacementId)) {
                        TFGAdNet.show((context as Activity), actualPlacementId)
                    } else {
                        it.onNext(AdShowEvent.viewError("Interstitial not yet loaded"))
                    }
                }
            }
        }
    }

    /**
     * Not part of the ProviderService overrides; every subscription emits a single viewError and
     * then completes.
     */
    fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf(
                    "type" to LogType.AD_NET
            ))
            AdShowEvent.viewError("banners not implemented")
        }
    }

    // private
    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        // For example, with testMode INTERSTITIAL-fill-style modes and adType REWARDED_VIDEO this
        // gives "video"; with test mode off the caller's id passes through unchanged.
        return when (isTestModeEnabled()) {
            true -> getTestPlacementFor(adType)
            false -> placementId
        }
    }

    override fun onTFGAdNetFinish(placementId: String, finishState: TFGAdNet.FinishState) {
        log.debug("onTFGAdNetFinish", mapOf(
                "type" to LogType.AD_NET,
                "finishState" to finishState,
                "placementId" to placementId
        ))
        // Only callbacks for the rewarded video placement add a reward event; in test mode both
        // this field and the test placement are "video", so they match. Interstitials get only
        // viewClosed.
        if (placementId == videoPlacement) {
            when(finishState) {
                TFGAdNet.FinishState.COMPLETED -> showEmitter.onNext(AdShowEvent.videoRewarded())
                else -> showEmitter.onNext(AdShowEvent.videoNotRewarded())
            }
        }
        // Sent for every finish, after any reward event.
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onTFGAdNetReady(placementId: String) {
        // The first ready callback for any placement marks the provider initialized and settles
        // the init Single; later onSuccess calls on an already finished SingleEmitter have no
        // effect.
        isInitialized = true
        log.debug("onTFGAdNetReady", mapOf(
                "type" to LogType.AD_NET,
                "placementId" to placementId
        ))
        if(this::initEmitter.isInitialized) {
            initEmitter.onSuccess(InitializationResultSuccess())
        }
        when {
            // A placement matching neither field leaves currentAds alone; if both fields hold the
            // same id, the video branch wins because when takes the first match.
            placementId == videoPlacement -> {
                currentAds[AdType.REWARDED_VIDEO]?.let { it.first.onSuccess(AdCacheResultSuccess()) }
            }
            placementId == interstitialPlacement -> {
                currentAds[AdType.INTERSTITIAL]?.let { it.first.onSuccess(AdCacheResultSuccess()) }
            }
        }
    }

    override fun onTFGAdNetError(tfgAdNetError: TFGAdNet.TFGAdNetError, placementId: String) {
        log.debug("onTFGAdNetError", mapOf(
                "type" to LogType.AD_NET,
                "error" to tfgAdNetError.toString(),
                "placementId" to placementId
        ))
        // Error kinds other than these three are only logged.
        when(tfgAdNetError) {
            TFGAdNet.TFGAdNetError.SHOW_ERROR -> {
                if(this::showEmitter.isInitialized) {
                    showEmitter.onNext(AdShowEvent.viewError("onTFGAdNetError | PlacementId: $placementId | Error: $tfgAdNetError"))
                }
            }
            TFGAdNet.TFGAdNetError.INIT_SANITY_CHECK_FAIL, TFGAdNet.TFGAdNetError.INVALID_ARGUMENT -> {
                if(this::initEmitter.isInitialized) {
                    initEmitter.onSuccess(InitializationResultFail("onTFGAdNetError | Error: $tfgAdNetError"))
                }
            }
        }
    }

    override fun onTFGAdNetStart(placementId: String) {
        log.debug("onTFGAdNetStart", mapOf(
                "type" to LogType.AD_NET,
                "placementId" to placementId
        ))
        // Goes to whichever show subscriber was stored last.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    private fun isTestModeEnabled(): Boolean {
        // Every mode other than INVALID counts as test mode.
        return testMode != AdsProviderTestMode.INVALID
    }

    private fun getTestPlacementFor(adType: AdType): String {
        // NO_FILL and TIMEOUT give "X" for every ad type; the remaining modes choose by type, with
        // BANNER also getting "X".
        if (testMode == AdsProviderTestMode.INVALID) {
            return "X"
        } else if (testMode == AdsProviderTestMode.NO_FILL) {
            return "X"
        } else if (testMode == AdsProviderTestMode.TIMEOUT) {
            return "X"
        }
        return when (adType) {
            AdType.INTERSTITIAL -> "interstitial"
            AdType.REWARDED_VIDEO -> "video"
            AdType.BANNER -> { "X" }
        }
    }

    /**
     * The fixed id this provider reports to the caller.
     */
    override fun getProviderId(): String = "adspot"

    /**
     * Returns false whatever name is passed.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        return false
    }

}

private const val APP_ID_GUARANTEED_FILL = "00000000-0000-0000-0000-000000000000"

// Placements que emulan distintos backends
private const val NO_FILL_PLACEMENT = "X" // Simula “sin relleno”.
private const val TIMEOUT_PLACEMENT = "X" // Simula timeout del backend.

// Placements con relleno garantizado
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "interstitial"
/**
 * Same strings as the test placements set in initWithProviderConfig and returned by
 * getTestPlacementFor.
 */
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "video"
