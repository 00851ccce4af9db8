/*
 * Connects the Google Mobile Ads SDK to the ProviderService contract: it loads interstitial and
 * rewarded ads, reports each load result through an Rx Single, and presents loaded ads through an
 * Observable of show events. cache stores the request's emitter in currentAdsResult under its ad
 * type, and the SDK load callbacks later complete that stored emitter and keep the loaded ad. show
 * records its emitter and the type being presented. Because the class registers itself as the
 * full-screen callback and reward listener, SDK events for the shown ad flow to that emitter.
 * Banners skip this path and go to an AdmobBanner view that gets its own emitter.
 */
package com.brirarix.libs.ads.adnets.admob

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.BannerShowParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType.AD_NET
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * One instance holds a single showEmitter and a single currentlyShowing value, so it tracks one
 * full-screen presentation at a time. context is lateinit and must be assigned before cache, show
 * or showBanner run.
 */
@Keep
class AdmobProvider(
    internal val dependencyFactory: DependencyFactory = DependencyFactory(),
    internal val testDeviceIdProvider: TestDeviceIdProvider = TestDeviceIdProvider()
) : FullScreenContentCallback(), ProviderService, OnUserEarnedRewardListener {
    override val providerId: String
        get() = "admob"

    /**
     * Replaced on every subscription to show, so all full-screen callbacks report to the most
     * recent show stream.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    internal lateinit var context: Context
    /**
     * Read each time an AdRequest is built through dependencyFactory, so a change affects only
     * requests made after it.
     */
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $value")
        }

    internal val log = Logger(AdmobProvider::class, LoggingPackage.AD_NET)

    /**
     * Maps true to GRANTED and anything else to NOT_GRANTED, so after this call the value is never
     * UNKNOWN again.
     */
    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = when (status) {
            true -> GDPRConsent.GRANTED
            else -> GDPRConsent.NOT_GRANTED
        }
    }

    /**
     * Rebuilds the process-wide SDK request configuration from the current one, so tags set
     * elsewhere, such as the child-directed tag, are kept. true becomes 1 and false becomes 0.
     */
    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setTagForUnderAgeOfConsent(if (status) 1 else 0).build()
        )

        if (status && MobileAds.getRequestConfiguration().tagForChildDirectedTreatment == 1) {
            log.warning(
                "The tags to enable the Child-directed setting and `Users under the age of consent` should not both simultaneously be set to true. The child-directed setting will take precedence."
            )
        }
    }


    internal var initialized = false
    /**
     * The version string this provider reports to callers.
     */
    override val version: String = "20.5.0.9.0-rc.1"

    /**
     * Holds at most one loaded ad per type. A later successful load replaces it, and it is set to
     * null after a dismissal or a failed show, so each loaded ad is shown at most once.
     */
    internal var interstitialAd: InterstitialAd? = null
    internal var rewardedAd: RewardedAd? = null
    /**
     * Holds one pending load emitter and placement per ad type. A second cache call for the same
     * type overwrites the first entry, and load callbacks complete whichever emitter is stored
     * when they fire.
     */
    internal val currentAdsResult = mutableMapOf<AdType, Pair<SingleEmitter<AdCacheResult>, String>>()

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> {
        return Single.create(
            InitWithProviderConfigSubscribe(this, adsConfig, context, regulationConsentReader)
        )
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // Banner parameters are sent to the view-based banner path before any emitter is created
        // here.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create { emitter: ObservableEmitter<AdShowEvent> ->
            log.debug("show", mapOf("type" to AD_NET, "adType" to adType, "placementId" to placementId))

            // Assigned before the type check, so even the immediate error paths below replace the
            // emitter used by later callbacks.
            showEmitter = emitter
            when (adType) {
                // Banners and natives cannot be presented through this full-screen path, so the
                // stream gets one error event and completes.
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("DoesNotSupportShowingBannersFromWaterfalls"))
                    emitter.onComplete()
                }
                AdType.INTERSTITIAL -> {
                    try {
                        when {
                            interstitialAd == null -> {
                                emitter.onNext(AdShowEvent.viewError("NoInterstitialReadyToShow"))
                                emitter.onComplete()
                            }
                            else -> {
                                // Set before showing so the dismiss and failure callbacks know
                                // which ad field to clear. If context is not an Activity, the cast
                                // throws and the catch block turns that into a viewError event.
                                currentlyShowing = AdType.INTERSTITIAL
                                interstitialAd?.show(context as Activity)
                            }
                        }
                    } catch (t: Throwable) {
                        emitter.onNext(
                            AdShowEvent.viewError(getFailedShowingAdErrorMessage(t, AdType.INTERSTITIAL))
                        )
                        emitter.onComplete()
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    try {
                        when {
                            rewardedAd == null -> {
                                emitter.onNext(AdShowEvent.viewError("NoVideoReadyToShow"))
                                emitter.onComplete()
                            }
                            else -> {
                                currentlyShowing = AdType.REWARDED_VIDEO
                                // Passing this as the reward listener routes the earned-reward
                                // event to onUserEarnedReward, which sets didRewardVideo.
                                rewardedAd?.show(context as Activity, this)
                            }
                        }
                    } catch (t: Throwable) {
                        emitter.onNext(
                            AdShowEvent.viewError(getFailedShowingAdErrorMessage(t, AdType.REWARDED_VIDEO))
                        )
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    /**
     * The emitter goes to AdmobBanner, so banner events are produced there, not by this class's
     * full-screen callbacks.
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.create { emitter: ObservableEmitter<AdShowEvent> ->
            log.debug("showBanner", mapOf("type" to AD_NET, "placementId" to placementId))

            banner.addBannerView(
                AdmobBanner(
                    context,
                    placementId,
                    dependencyFactory.createAdRequest(gdprConsent),
                    emitter
                )
            )
        }
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create { em: SingleEmitter<AdCacheResult> ->
            log.debug("cache", mapOf("type" to AD_NET, "adType" to adType, "placementId" to placementId))

            // Stored before the load starts so the load callbacks can find the emitter for this
            // type.
            currentAdsResult[adType] = Pair(em, placementId)
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    // Refusal is signalled as a successful Single carrying a provider-fail result
                    // rather than as an Rx error.
                    em.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                }

                // Load results are forwarded to onAdLoaded and onAdFailedToLoad on this class.
                AdType.INTERSTITIAL -> InterstitialAd.load(context, placementId, dependencyFactory.createAdRequest(gdprConsent), object: InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitial: InterstitialAd) {
                        this@AdmobProvider.onAdLoaded(interstitial)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        this@AdmobProvider.onAdFailedToLoad(error);
                    }
                })

                AdType.REWARDED_VIDEO -> {
                    RewardedAd.load(
                        context,
                        placementId,
                        dependencyFactory.createAdRequest(gdprConsent),
                        object : RewardedAdLoadCallback() {
                            override fun onAdLoaded(rewarded: RewardedAd) {
                                this@AdmobProvider.onRewardedVideoAdLoaded(rewarded)
                            }

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                this@AdmobProvider.onRewardedVideoAdFailedToLoad(error)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * An ad is ready only when the loaded ad's unit id equals the requested placement. For
     * example, if an interstitial was loaded for "A", a query for "B" returns NotReady. BANNER
     * always reports Ready and NATIVE never does.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus {
        val readCacheStatus = {
            log.debug("hasCache", mapOf("type" to AD_NET, "adType" to adType, "placementId" to placementId))

            val result = when (adType) {
                AdType.BANNER -> true
                AdType.NATIVE -> false
                AdType.INTERSTITIAL -> {
                    interstitialAd?.adUnitId == placementId
                }
                AdType.REWARDED_VIDEO -> {
                    rewardedAd?.adUnitId == placementId
                }
            }
            if (result) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady
        }

        // The ad objects are read on the main thread
        return when (Looper.myLooper() == Looper.getMainLooper()) {
            true -> readCacheStatus.invoke()
            // Off the main thread this blocks the caller until the main looper runs the check, so
            // it must not be called from code the main thread is waiting on.
            false -> Single.fromCallable { readCacheStatus() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .blockingGet()
        }
    }


    override fun isInitialized(): Boolean {
        return initialized
    }

    fun onAdFailedToLoad(error: LoadAdError) {
        log.debug("onAdFailedToLoad", mapOf(
            "type" to AD_NET,
            "error_code" to error.code, "error_message" to error.message ))

        // Load failure is reported as success with a provider-fail result. For example, code 2
        // with message "x" yields "Error code: 2, message: x". Any interstitial loaded earlier
        // stays in place.
        currentAdsResult[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultProviderFail("Error code: ${error.code}, message: ${error.message}"))
    }


    fun onAdLoaded(interstitial: InterstitialAd) {
        log.debug("onAdLoaded", mapOf(
            "type" to AD_NET
        ))

        interstitialAd = interstitial
        // Registering this class makes the show, dismiss, click and failure events for this ad
        // arrive at the overrides below.
        interstitial.fullScreenContentCallback = this
        currentAdsResult[AdType.INTERSTITIAL]?.first?.onSuccess(
            AdCacheResultSuccess()
        )
    }

    /**
     * Set by the reward callback and cleared after every rewarded close or failed show, so a
     * reward never carries over to the next video.
     */
    private var didRewardVideo = false
    override fun onUserEarnedReward(rewardedItem: RewardItem) {
        didRewardVideo = true
    }

    /**
     * Mirrors onAdLoaded for rewarded video: it keeps the ad, routes its full-screen events here,
     * and completes the pending rewarded emitter.
     */
    fun onRewardedVideoAdLoaded(rewarded: RewardedAd) {
        rewardedAd = rewarded
        rewarded.fullScreenContentCallback = this

        log.debug("onRewardedVideoAdLoaded", mapOf(
            "type" to AD_NET
        ))

        currentAdsResult[AdType.REWARDED_VIDEO]?.let { pair ->
            pair.first.onSuccess(
                AdCacheResultSuccess()
            )
        }
    }

    /**
     * Reports the failure through the pending rewarded emitter. Any rewarded ad loaded earlier is
     * left in place.
     */
    fun onRewardedVideoAdFailedToLoad(error: LoadAdError) {
        log.debug("onRewardedVideoAdFailedToLoad", mapOf(
            "type" to AD_NET,
            "error_code" to error.code, "error_message" to error.message ))

        currentAdsResult[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultProviderFail("Error code: ${error.code}, message: ${error.message}"))
    }

    /**
     * Click events go to the most recent show emitter; the stream is not completed here.
     */
    override fun onAdClicked() {
        log.debug("onAdClicked", mapOf(
                "type" to AD_NET
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    /**
     * Clearing the ad makes cacheStatus report NotReady, so a new cache call is needed before the
     * next show. The stream gets the SDK error code and message, then completes.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        when (currentlyShowing) {
            AdType.REWARDED_VIDEO -> {
                didRewardVideo = false
                rewardedAd = null
            }
            AdType.INTERSTITIAL -> interstitialAd = null
            AdType.BANNER, AdType.NATIVE -> Unit
        }
        showEmitter.onNext(AdShowEvent.viewError("Error code: ${error.code}, message: ${error.message}"))
        showEmitter.onComplete()
    }

    /**
     * Emits viewStarted once the SDK reports that the full-screen ad is visible.
     */
    override fun onAdShowedFullScreenContent() {
        log.debug("onAdOpened", mapOf(
            "type" to AD_NET
        ))
        showEmitter.onNext(AdShowEvent.viewStarted())

        super.onAdShowedFullScreenContent()
    }

    /**
     * Starts as BANNER so that callbacks arriving before any full-screen show clear nothing. Only
     * show assigns it a full-screen type.
     */
    private var currentlyShowing: AdType = AdType.BANNER

    /**
     * Event order on close: for rewarded video, videoRewarded or videoNotRewarded comes first,
     * then viewClosed, then completion. The shown ad is dropped so it cannot be shown twice.
     */
    override fun onAdDismissedFullScreenContent() {
        log.debug("onAdClosed", mapOf(
            "type" to AD_NET
        ))

        super.onAdDismissedFullScreenContent()
        when (currentlyShowing) {
            AdType.REWARDED_VIDEO -> {
                log.debug("onRewardedVideoAdClosed", mapOf(
                    "type" to AD_NET
                ))

                if (!didRewardVideo) {
                    showEmitter.onNext(AdShowEvent.videoNotRewarded())

                } else {
                    showEmitter.onNext(AdShowEvent.videoRewarded())
                }
                didRewardVideo = false
                rewardedAd = null
            }
            AdType.INTERSTITIAL -> interstitialAd = null
            AdType.BANNER, AdType.NATIVE -> Unit
        }
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

    /**
     * Impressions only reach the base class; no show event is emitted for them.
     */
    override fun onAdImpression() {
        super.onAdImpression()
    }

    // COPPA
    override var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(value) {setCoppaConfiguration(value)}

    /**
     * Only the exact, case-sensitive string "COPPA" is supported.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        return when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }
    }

    /**
     * The conflict check runs on the newly built configuration before it is applied, so the
     * warning reflects the state about to take effect.
     */
    private fun setCoppaConfiguration(coppaStatus: CoppaStatus) {
        val coppaStatusInt: Int = when (coppaStatus) {
            CoppaStatus.CHILD_TREATMENT_TRUE -> 1 // Child-directed treatment enabled.
            CoppaStatus.CHILD_TREATMENT_FALSE -> 0 // Child-directed treatment disabled.
            else -> -1 // Child-directed treatment unspecified.
        }

        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(coppaStatusInt).build()

        if (coppaStatusInt == 1 && requestConfiguration.tagForUnderAgeOfConsent == 1) {
            log.warning(
                "The tags to enable the Child-directed setting and `Users under the age of consent` should not both simultaneously be set to true. The child-directed setting will take precedence."
            )
        }

        MobileAds.setRequestConfiguration(requestConfiguration)
    }

    /**
     * Does nothing for this provider.
     */
    override fun stopNativeAd(adView: NativeAdView) {}
}
