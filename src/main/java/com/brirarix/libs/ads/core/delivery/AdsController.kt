package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.actions.DisplayFullscreenAd
import com.brirarix.libs.ads.core.actions.Start
import com.brirarix.libs.ads.core.domain.AdType.INTERSTITIAL
import com.brirarix.libs.ads.core.domain.AdType.NATIVE
import com.brirarix.libs.ads.core.domain.AdType.REWARDED_VIDEO
import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.banner.BannerService
import com.brirarix.libs.ads.core.domain.events.AdsReadyService
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.domain.native_.NativeAdDisplayService
import com.brirarix.libs.ads.core.domain.policies.AdPoliciesRepository
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.eldatec.libs.ads.core.infrastructure.log.LogType.CONTROLLER
import com.eldatec.libs.ads.core.infrastructure.log.LogType.DISPLAY_ERROR
import com.eldatec.libs.ads.core.infrastructure.log.LogType.INITIALIZATION
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import com.brirarix.libs.ads.core.utils.RxUtils.executeOnIO
import com.brirarix.libs.ads.core.utils.RxUtils.runOnIOReturnsOnIO
import io.reactivex.Completable

/**
 * The class used to interact with the BriraRix Ads SDK.
 *
 * This is fundamental to control the life cycle of the SDK and all its functionalities
 */
class AdsController(
    private val bannerService: BannerService,
    private val displayInterstitialAd: DisplayFullscreenAd,
    private val displayVideoAd: DisplayFullscreenAd,
    private val nativeAdDisplayService: NativeAdDisplayService,
    private val start: Start,
    private val sessionService: SessionService,
    private val regulationConsentService: RegulationConsentService,
    private val adListenersRepository: AdListenersRepository,
    private val adPolicyRepository: AdPoliciesRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val adsReadyService: AdsReadyService
) : BriraRixAdsSdk {

    private val log = Logger(AdsController::class, LoggingPackage.CONTROLLER)

    private fun onSubscriptionComplete() {
        // Successful completion of any subscription made through safeSubscribe is logged under
        // INITIALIZATION, including ones from display calls.
        log.debug(
            "Subscription complete on controller",
            mapOf("type" to INITIALIZATION)
        )
    }

    /**
     * Every failure from the show paths is logged under DISPLAY_ERROR and swallowed here, so
     * callers of showInterstitial, showRewarded and showNativeAd never see it.
     */
    private fun onSubscriptionError(throwable: Throwable) {
        log.error(
            "Subscription error on controller",
            mapOf("type" to DISPLAY_ERROR),
            throwable
        )
    }

    /**
     * A null completable is ignored, so nothing runs and neither callback fires. Otherwise the
     * subscription joins the shared set that stop() disposes, and any error ends in
     * onSubscriptionError instead of reaching the caller.
     */
    private fun safeSubscribe(completable: Completable?) {
        completable?.subscribe(
            { onSubscriptionComplete() },
            ::onSubscriptionError
        )?.addToSubscriptions()
    }

    /**
     * Adds the ad policy to the repository
     *
     * @param[policy] is the ad policy that will be responsible to control how ads behave in the SDK
     */
    override fun addAdPolicy(policy: AdPolicy) = adPolicyRepository.add(policy)

    /**
     * Adds the analytics to the repository
     *
     * @param[analytics] is the analytics that will be responsible to track the ad events
     */
    override fun addAnalytics(analytics: Analytics) = analyticsRepository.add(analytics)

    /**
     * Adds a listener for the banner ads events
     *
     * @param[listener] is the listener that will receive the banner ad events
     */
    override fun addBannerListener(listener: BannerEventListener) {
        adListenersRepository.registerBannerAdListener(listener)
    }

    /**
     * Adds a listener for the interstitial ads events
     *
     * @param[listener] is the listener that will receive the interstitial ad events
     */
    override fun addInterstitialListener(listener: InterstitialEventListener) {
        adListenersRepository.registerInterstitialAdListener(listener)
    }

    /**
     * Adds a listener for the native ads events
     *
     * @param[listener] is the listener that will receive the native ad events
     */
    override fun addNativeListener(listener: NativeEventListener) {
        adListenersRepository.registerNativeAdListener(listener)
    }

    /**
     * Adds a listener for the rewarded ads events
     *
     * @param[listener] is the listener that will receive the rewarded ad events
     */
    override fun addRewardedListener(listener: RewardedEventListener) {
        adListenersRepository.registerRewardedAdListener(listener)
    }

    /**
     * The COPPA and GDPR getters and setters here hand straight off to regulationConsentService
     * without logging.
     */
    override fun getCoppaStatus(): CoppaStatus = regulationConsentService.coppaStatus

    override fun getGdprConsent(): GDPRConsent = regulationConsentService.gdprConsent

    /**
     * Initializes the SDK responsible for preparing all its components to show ads
     *
     * @param[onInitialized] callback to be called on the UI thread after the initialization has been processed
     */
    override fun initialize(onInitialized: Runnable?) {
        // onInitialized runs only after start() completes or errors, and it is posted to the UI
        // thread even though the work finishes on IO. An error from start() is logged under
        // INITIALIZATION. The subscription is tracked, so stop() disposes it.
        start()
            .runOnIOReturnsOnIO()
            .subscribe({
                RxUtils.executeOnUiThread {
                    onInitialized?.run()
                }
            }, { throwable ->
                log.error(
                    "Initialization error on controller",
                    mapOf("type" to INITIALIZATION),
                    throwable
                )
                RxUtils.executeOnUiThread {
                    onInitialized?.run()
                }
            })
            .addToSubscriptions()
    }

    /**
     * Returns true if an interstitial ad is ready to be shown
     *
     * @param[location] is the location the ad would be shown at
     */
    override fun isInterstitialReadyToShow(location: String): Boolean =
        log.debug("isInterstitialReadyToShow", mapOf("type" to CONTROLLER, "location" to location))
            .run { adsReadyService.isAdReadyToShow(INTERSTITIAL, location) }

    /**
     * Returns true if a native ad is ready to be shown
     *
     * @param[location] is the location the ad would be shown at
     */
    override fun isNativeReadyToShow(location: String): Boolean =
        log.debug("isNativeReadyToShow", mapOf("type" to CONTROLLER, "location" to location))
            .run { adsReadyService.isAdReadyToShow(NATIVE, location) }

    /**
     * Returns true if a rewarded ad is ready to be shown
     *
     * @param[location] is the location the ad would be shown at
     */
    override fun isRewardedReadyToShow(location: String): Boolean =
        log.debug("isRewardedReadyToShow", mapOf("type" to CONTROLLER, "location" to location))
            .run { adsReadyService.isAdReadyToShow(REWARDED_VIDEO, location) }

    override fun setCoppaStatus(value: CoppaStatus) { regulationConsentService.coppaStatus = value }

    override fun setGdprConsent(value: GDPRConsent) { regulationConsentService.gdprConsent = value }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        regulationConsentService.userCantGiveGDPRConsent = status
    }

    /**
     * Used to start showing banners in the provided banner container
     *
     * @param[tag] is the location the banner is shown at
     * @param[bannerContainer] is the view component that will be used to display the banner
     */
    override fun showBanner(tag: String, bannerContainer: Banner) {
        log.debug("showBanner", mapOf("type" to CONTROLLER, "location" to tag))
        // The rotation is started on the value of bannerContainer.banner. stopBanner passes
        // the same banner value, so both calls must resolve to the same object for the
        // rotation to stop.
        bannerService.startBannerRotation(tag, bannerContainer.banner)
    }

    /**
     * Used to start showing an interstitial ad
     *
     * @param[tag] is the location the ad is shown at
     */
    override fun showInterstitial(tag: String) =
        executeOnIO {
            // The log call and the display request run inside executeOnIO, so the caller returns
            // before the ad is requested. The trailing run { Unit } fixes this method's return
            // type to Unit whatever executeOnIO returns.
            log.debug("showInterstitial", mapOf("type" to CONTROLLER, "location" to tag))
            safeSubscribe(displayInterstitialAd(tag))
        }.run { Unit }

    /**
     * Used to start showing a native ad
     *
     * @param[tag] is the location the ad is shown at
     * @param[adView] is the native ad view that will be used to show the ad. It is a very specific
     *                ad view that sdk will bind the ad in.
     * @param[adViewBinder] is the holder containing all the ad view elements to be bound
     */
    override fun showNativeAd(
        tag: String,
        adView: NativeAdView,
        adViewBinder: NativeAdViewBinder
    ) =
        executeOnIO {
            // Same pattern as showInterstitial: the work goes through executeOnIO, failures are
            // logged by safeSubscribe, and the method returns Unit.
            log.debug("showNative", mapOf("type" to CONTROLLER, "location" to tag))
            safeSubscribe(nativeAdDisplayService.show(tag, adView, adViewBinder))
        }.run { Unit }

    /**
     * Used to start showing a rewarded ad
     *
     * @param[tag] is the location the ad is shown at
     */
    override fun showRewarded(tag: String) =
        executeOnIO {
            // Rewarded ads go through displayVideoAd. It has the same type as the interstitial
            // action but is a separate instance.
            log.debug("showRewarded", mapOf("type" to CONTROLLER, "location" to tag))
            safeSubscribe(displayVideoAd(tag))
        }.run { Unit }

    /** Stops the SDK */
    override fun stop() {
        // disposeEverything cancels every subscription added with addToSubscriptions, including a
        // pending initialize and any in-flight show requests. The banner rotations are stopped
        // after it: their views' removal, posted to the UI thread, is not cancelled with the rest.
        RxUtils.disposeEverything()
        bannerService.stopAllBannerRotations()
    }

    /** Stops the banner showing */
    override fun stopBanner(bannerContainer: Banner) {
        log.debug("stopBanner", mapOf("type" to CONTROLLER))
        bannerService.stopBannerRotationForBanner(bannerContainer.banner)
    }

    /**
     * Stops the native ad shown in the given view
     *
     * @param[adView] is the native ad view the ad was shown in
     */
    override fun stopNativeAd(adView: NativeAdView) = nativeAdDisplayService.stop(adView)

    override fun updateCustomSegmentationTags(tags: Set<String>) =
        sessionService.updateCustomSegmentationTags(tags)

    /**
     * A null customUserId is passed through unchanged to sessionService.
     */
    override fun updateCustomUserId(customUserId: String?) =
        sessionService.updateCustomUserId(customUserId)

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) =
        sessionService.updateUserTypeProvider(userTypeProvider)
}
