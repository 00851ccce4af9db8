/*
 * Adapts the AdMob SDK to ProviderService: it loads interstitial and rewarded video ads on
 * request, shows them and builds banner views, reporting through RxJava streams. cache registers a
 * Single emitter per ad type in currentAdsResult before starting a load, and the SDK listener
 * callbacks, which this class implements itself, look up that entry to resolve it. show stores its
 * Observable emitter in the shared showEmitter field, which all playback callbacks write to, so
 * only the most recent show receives events. initWithProviderConfig must run first because it sets
 * the context and test mode, and cache must come before show for an ad to be ready.
 */
package com.eldatec.libs.ads.adnets.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

private const val BANNER_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/6300978111"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/1033173712"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "ca-app-pub-3940256099942544/5224354917"

private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

@Keep
class AdmobProvider : AdListener(), ProviderService, RewardedVideoAdListener, GDPRListener {

    /**
     * Both ad objects are created only in cache, so until then they are uninitialized and reading
     * them throws.
     */
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var rewardedAd: RewardedVideoAd
    private lateinit var context: Context

    /**
     * Set by onRewarded during playback, then read and cleared when the rewarded video closes.
     */
    private var didRewardVideo = false
    /**
     * True when GDPR consent is absent; getAdRequest then asks for non-personalized ads.
     */
    private var optedOutOfPersonalizedAds = false
    /**
     * Overwritten by every show call; all interstitial and rewarded playback callbacks emit to
     * whichever emitter was stored last.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Holds the pending cache emitter and resolved placement for each ad type. A new cache call
     * replaces the entry and entries are never removed, so a late callback may reach an already
     * resolved Single, and RxJava ignores that further onSuccess.
     */
    private val currentAdsResult:
        MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = mutableMapOf()

    internal val log = WildlifeLogging(
        this,
        LoggingPackage.AD_NET
    )

    private var currentRewardLocation = ""
    private var currentInterstitialLocation = ""
    /**
     * Placement of the last rewarded video that finished loading; it is recorded in
     * onRewardedVideoAdLoaded and compared by hasCache.
     */
    private var currentRewardPlacement = ""

    /**
     * INVALID means test mode is off and the real placement ids are used.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug(
            "initWithProviderConfig",
            mapOf(
                Pair("type", LogType.SETUP),
                Pair("config", adsConfig.providersConfiguration.adMobConfig)
            )
        )
        // Without an AdMob config the test mode stays INVALID.
        adsConfig.providersConfiguration.adMobConfig?.let {
            testMode = it.testMode
        }
        MobileAds.initialize(context)
        this.context = context
    }

    /***************** Show *******************/

    override fun show(
        adType: AdType,
        placementId: String,
        location: String
    ): Observable<AdShowEvent> {

        // The body runs on each subscription, so each subscriber replaces showEmitter with its own
        // emitter before the ad is shown.
        return Observable.create { it ->
            log.debug(
                "show",
                mapOf(
                    Pair("type", LogType.AD_NET),
                    Pair("adType", adType),
                    Pair("placementId", placementId)
                )
            )
            showEmitter = it
            when (adType) {
                // Banners go through showBanner; here they only produce an error event, and the
                // stream is not completed.
                AdType.BANNER -> it.onNext(AdShowEvent.viewError())
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    try {
                        // If show is called before any cache, reading the lateinit field throws
                        // UninitializedPropertyAccessException, and the catch turns that into an
                        // error event, the same as an ad that is not loaded.
                        if (interstitialAd.isLoaded) interstitialAd.show()
                        else it.onNext(AdShowEvent.viewError())
                    } catch (t: Throwable) {
                        it.onNext(AdShowEvent.viewError())
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    try {
                        if (rewardedAd.isLoaded) rewardedAd.show()
                        else it.onNext(AdShowEvent.viewError())
                    } catch (t: Throwable) {
                        it.onNext(AdShowEvent.viewError())
                    }
                }
                else -> { }
            }
        }
    }

    override fun showBanner(
        placementId: String,
        location: String,
        container: BannerContainer
    ): Observable<AdShowEvent> {

        // The cast needs the context given to initWithProviderConfig to be an Activity; the banner
        // view is built on the UI thread and receives this emitter, so its own listener reports
        // the banner events.
        return Observable.create { it ->
            log.debug("showBanner", mapOf(Pair("type", LogType.AD_NET), Pair("placementId", placementId)))
            val actualPlacementId = getActualPlacementId(placementId, AdType.BANNER)
            (context as Activity).runOnUiThread {
                container.addBannerView(
                    AdmobBanner(
                        context,
                        actualPlacementId,
                        getAdRequest(),
                        it
                    )
                )
            }
        }
    }

    /***************** Cache *******************/

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {

        // The Single is resolved later by the load callbacks, except for banners, which resolve at
        // once with a provider failure.
        return Single.create { emitter ->
            log.debug(
                "cache",
                mapOf(
                    Pair("type", LogType.AD_NET),
                    Pair("adType", adType),
                    Pair("placementId", placementId)
                )
            )
            val actualPlacementId = getActualPlacementId(placementId, adType)
            // Registered before the load starts so the load callbacks can find this emitter.
            currentAdsResult[adType] = Pair(emitter, actualPlacementId)
            when (adType) {
                AdType.BANNER -> emitter.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                AdType.INTERSTITIAL -> {
                    // Each call builds a new InterstitialAd, replacing any earlier one, and routes
                    // its events to this class.
                    interstitialAd = InterstitialAd(context)
                    interstitialAd.adUnitId = actualPlacementId
                    interstitialAd.adListener = this
                    interstitialAd.loadAd(getAdRequest())
                }
                AdType.REWARDED_VIDEO -> {
                    rewardedAd = MobileAds.getRewardedVideoAdInstance(context)
                    rewardedAd.rewardedVideoAdListener = this
                    rewardedAd.loadAd(actualPlacementId, getAdRequest())
                }
                else -> { }
            }
        }
    }

    /***************** Request *******************/

    internal fun getAdRequest(): AdRequest {
        // The npa extra set to 1 asks AdMob for non-personalized ads; with consent the bundle
        // stays empty.
        val bundle = Bundle()
        if (optedOutOfPersonalizedAds) bundle.putString("npa", "1")
        return AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            .build()
    }

    /***************** Has Cache *******************/

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        // An interstitial or rewarded video counts as cached only if it was loaded for the same
        // resolved placement, so an interstitial loaded for A gives false for B. In test mode
        // every placement resolves to the same id, so any placement matches.
        log.debug("hasCache", mapOf(Pair("type", LogType.AD_NET), Pair("adType", adType), Pair("placementId", placementId)))
        val actualPlacementId = getActualPlacementId(placementId, adType)
        when (adType) {
            AdType.BANNER -> return true
            AdType.INTERSTITIAL -> {
                // The isInitialized check avoids the exception a lateinit read would throw before
                // the first cache.
                return this::interstitialAd.isInitialized &&
                        interstitialAd.adUnitId == actualPlacementId &&
                        interstitialAd.isLoaded
            }
            AdType.REWARDED_VIDEO -> {
                return this::rewardedAd.isInitialized &&
                        currentRewardPlacement == actualPlacementId &&
                        rewardedAd.isLoaded
            }
        }
        return false
    }

    /***************** ID *******************/

    internal fun getActualPlacementId(placementId: String, adType: AdType): String {
        // In test mode the given id is ignored; for example NO_FILL gives X for every placement
        // and ad type.
        return if (isTestModeEnabled()) getTestPlacementFor(adType)
        else placementId
    }

    /***************** Interstitial *******************/

    override fun onAdFailedToLoad(errorCode: Int) {
        log.debug("onAdFailedToLoad", mapOf(Pair("type", LogType.AD_NET), Pair("error", errorCode)))
        currentAdsResult[AdType.INTERSTITIAL]?.let {
            it.first.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
        }
    }

    override fun onAdLoaded() {
        log.debug("onAdLoaded", mapOf(Pair("type", LogType.AD_NET)))
        super.onAdLoaded()
        currentAdsResult[AdType.INTERSTITIAL]?.let { it.first.onSuccess(AdCacheResultSuccess()) }
    }

    /***************** Reward *******************/

    override fun onRewardedVideoAdClosed() {
        log.debug("onRewardedVideoAdClosed", mapOf(Pair("type", LogType.AD_NET)))
        // The reward outcome is emitted before viewClosed, and the flag is cleared so the next
        // video starts unrewarded.
        if (!didRewardVideo) showEmitter.onNext(AdShowEvent.videoNotRewarded())
        else showEmitter.onNext(AdShowEvent.videoRewarded())
        didRewardVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onRewardedVideoAdLeftApplication() {
        log.debug("onRewardedVideoAdLeftApplication", mapOf(Pair("type", LogType.AD_NET)))
        // Leaving the app from the video is reported as a click.
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoAdLoaded() {
        log.debug("onRewardedVideoAdLoaded", mapOf(Pair("type", LogType.AD_NET)))
        currentAdsResult[AdType.REWARDED_VIDEO]?.apply {
            val emitter = this.first
            // The placement is recorded only when a load succeeds, so a failed load never makes
            // hasCache match its placement.
            currentRewardPlacement = this.second
            emitter.onSuccess(AdCacheResultSuccess())
        }
    }

    override fun onRewardedVideoAdOpened() {
        log.debug("onRewardedVideoAdOpened", mapOf(Pair("type", LogType.AD_NET)))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    /**
     * Completion is only logged; whether a reward is reported depends on onRewarded having set
     * didRewardVideo.
     */
    override fun onRewardedVideoCompleted() {
        log.debug("onRewardedVideoCompleted", mapOf(Pair("type", LogType.AD_NET)))
    }

    override fun onRewarded(reward: RewardItem) {
        log.debug("onRewarded", mapOf(Pair("type", LogType.AD_NET)))
        didRewardVideo = true
    }

    override fun onRewardedVideoStarted() {
        log.debug("onRewardedVideoStarted", mapOf(Pair("type", LogType.AD_NET)))
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        log.debug("onRewardedVideoAdFailedToLoad", mapOf(Pair("type", LogType.AD_NET), Pair("error", errorCode)))
        currentAdsResult[AdType.REWARDED_VIDEO]?.let {
            it.first.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
        }
    }

    /***************** Interstitial *******************/

    override fun onAdOpened() {
        log.debug("onAdOpened", mapOf(Pair("type", LogType.AD_NET)))
        super.onAdOpened()
        // Interstitial open, click and close map to started, clicked and closed on the shared show
        // emitter.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClicked() {
        log.debug("onAdClicked", mapOf(Pair("type", LogType.AD_NET)))
        super.onAdClicked()
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClosed() {
        log.debug("onAdClosed", mapOf(Pair("type", LogType.AD_NET)))
        super.onAdClosed()
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /***************** GDPR *******************/

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // Only requests built after the change use the new setting; ads that are already loaded
        // keep the old one.
        optedOutOfPersonalizedAds = !newConsent.hasConsent()
    }

    /***************** Other *******************/

    private fun isTestModeEnabled() = testMode != AdsProviderTestMode.INVALID

    /**
     * Returns X for the no-fill and timeout modes; any other mode returns the test id that matches
     * the ad type.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        // Manually force failure / no fill
        if (testMode == AdsProviderTestMode.INVALID) return "X"
        if (testMode == AdsProviderTestMode.NO_FILL) return "X"
        if (testMode == AdsProviderTestMode.TIMEOUT) return "X"
        // stock google test id
        return when (adType) {
            AdType.INTERSTITIAL -> "ca-app-pub-3940256099942544/1033173712"
            AdType.REWARDED_VIDEO -> "ca-app-pub-3940256099942544/5224354917"
            AdType.BANNER -> "ca-app-pub-3940256099942544/6300978111"
        }
    }

    override fun getProviderId(): String {
        return "admob"
    }

}
