/*
 * Stands in for the ads SDK when ads are off, keeping its public API working while never loading
 * or showing an ad. Listener and analytics registrations go on to their repositories, readiness
 * checks answer false, and consent getters report UNKNOWN. Each show call logs the request and
 * runs trackEvents, which sends the display tracker an opportunity, a failure and a missed
 * opportunity under one id. The failure reason is fixed on first use. initialize runs the injected
 * start callback and stop disposes through RxUtils, so a stop followed by initialize runs start
 * again.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.domain.waterfalls.EmptyRoutineContext
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

/**
 * displayFailedReason, when given, is reported for every show in place of the reason worked out
 * from the config. start defaults to a no-op and runs on each initialize call.
 */
open class AdsOffController(
    private val adListenersRepository: AdListenersRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val displayTracker: DisplayTracker,
    private val getAdsConfig: GetAdsConfig,
    private val uuidGenerator: UUIDGenerator,
    private val displayFailedReason: DisplayFailedReason? = null,
    private val start: () -> Unit = {}
) : BriraRixAdsSdk {

    private val log = Logger(AdsOffController::class, LoggingPackage.CONTROLLER)

    // Worked out once, on the first show call, and then kept: a passed reason wins, otherwise the
    // config is compared to the disabled one. For example, with no reason passed and getAdsConfig
    // returning AdsConfig.disabledConfig(), every show reports NO_CONFIGURATION_AVAILABLE, even if
    // the config changes later. Any other config gives ADS_DISABLED.
    private val reason by lazy {
        if(displayFailedReason != null) displayFailedReason else if (noConfigurationAvailable(getAdsConfig)) DisplayFailedReason.NO_CONFIGURATION_AVAILABLE else DisplayFailedReason.ADS_DISABLED
    }

    // Matches through AdsConfig's equals, so a config only counts as missing when it equals the
    // disabled config.
    private fun noConfigurationAvailable(getAdsConfig: GetAdsConfig) = getAdsConfig.invoke() == AdsConfig.disabledConfig()

    /**
     * Records one show request as opportunity, then failed, then missed. All three share one uuid
     * so they can be joined. No ad loads here, so the waterfall is empty with an empty segment,
     * positions and times are 0, the cache id is "" and the provider lists are empty.
     */
    private fun trackEvents(adType: AdType, location: String, adView: NativeAdView?) {
        // Each show call draws its own id, so repeated shows at one location stay separate events.
        val uuid = uuidGenerator.next()

        val waterfall = Waterfall(
            null,
            adType,
            emptyList(),
            Segment.emptySegment()
        )

        displayTracker.trackDisplayOpportunity(
            adType = adType,
            opportunityId = uuid,
            waterfall = waterfall,
            location = location,
            positionOnWaterfall = 0,
            cacheId = "",
            eventAttributes = emptyList(),
            auctionRoutineId = null
        )

        // Unlike reason, the interval and the disabled reasons are read from the config at the
        // moment of each call. timeSinceLastOpportunity is fixed at 0 because no earlier
        // opportunity is kept here.
        displayTracker.trackDisplayFailed(
            reason = reason,
            waterfall = waterfall,
            opportunityId = uuid,
            location = location,
            cacheContext = EmptyRoutineContext,
            eventAttributes = emptyList(),
            auctionRoutineId = null,
            minTimeBetweenOpportunitiesInMilliseconds = getAdsConfig.invoke().minTimeBetweenOpportunitiesInMilliseconds,
            timeSinceLastOpportunity = 0L,
            adsDisabledReasons = getAdsConfig.invoke().adsDisabledReasons
        )

        // adView is non-null only for native shows; banner, interstitial and rewarded shows pass
        // null.
        displayTracker.trackMissedOpportunity(
            opportunityId = uuid,
            location = location,
            waterfall = waterfall,
            positionOnWaterfall = 0,
            cacheId = "",
            eventAttributes = emptyList(),
            auctionRoutineId = null,
            adView = adView
        )
    }

    // The policy is dropped, and no policy is consulted while ads are off.
    override fun addAdPolicy(policy: AdPolicy) {

    }

    override fun addAnalytics(analytics: Analytics) {
        analyticsRepository.add(analytics)
    }

    override fun addBannerListener(listener: BannerEventListener) {
        adListenersRepository.registerBannerAdListener(listener)
    }

    override fun addInterstitialListener(listener: InterstitialEventListener) {
        adListenersRepository.registerInterstitialAdListener(listener)
    }

    override fun addNativeListener(listener: NativeEventListener) {
        adListenersRepository.registerNativeAdListener(listener)
    }

    override fun addRewardedListener(listener: RewardedEventListener) {
        adListenersRepository.registerRewardedAdListener(listener)
    }

    // Always UNKNOWN, since setCoppaStatus and setGdprConsent store nothing.
    override fun getCoppaStatus() = CoppaStatus.UNKNOWN

    override fun getGdprConsent() = GDPRConsent.UNKNOWN

    /**
     * Starts the game's listeners and the analytics again (a stop disposed them), then the callback
     * runs at once on the caller's thread. A null callback is skipped.
     */
    override fun initialize(onInitialized: Runnable?) {
        start()
        onInitialized?.run()
    }

    // Always false, because nothing is loaded; the call is only logged with its location.
    override fun isInterstitialReadyToShow(location: String): Boolean {
        log.debug(
            "isInterstitialReadyToShow",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to location
            )
        )
        return false
    }

    override fun isNativeReadyToShow(location: String): Boolean {
        log.debug(
            "isNativeReadyToShow",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to location
            )
        )
        return false
    }

    override fun isRewardedReadyToShow(location: String): Boolean {
        log.debug(
            "isRewardedReadyToShow",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to location
            )
        )
        return false
    }

    override fun setCoppaStatus(coppaStatus: CoppaStatus) {

    }

    override fun setGdprConsent(gdprConsent: GDPRConsent) {

    }

    override fun setUserCantGiveGDPRConsent(isCalifornian: Boolean) {

    }

    // The banner container is not touched; the tag is recorded as the location of the missed
    // opportunity.
    override fun showBanner(tag: String, bannerContainer: Banner) {
        log.debug(
            "showBanner",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to tag
            )
        )
        trackEvents(AdType.BANNER, tag, null)
    }

    override fun showInterstitial(tag: String) {
        log.debug(
            "showInterstitial",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to tag
            )
        )
        trackEvents(AdType.INTERSTITIAL, tag, null)
    }

    // The binder is unused; the view goes on to the missed-opportunity event.
    override fun showNativeAd(tag: String, adView: NativeAdView, adViewBinder: NativeAdViewBinder) {
        log.debug(
            "showNativeAd",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to tag
            )
        )
        trackEvents(AdType.NATIVE, tag, adView)
    }

    override fun showRewarded(tag: String) {
        log.debug(
            "showRewarded",
            mapOf(
                "type" to LogType.CONTROLLER,
                "location" to tag
            )
        )
        trackEvents(AdType.REWARDED_VIDEO, tag, null)
    }

    // Teardown is handed to RxUtils.disposeEverything; reason, once computed, is not reset.
    override fun stop() {
        RxUtils.disposeEverything()
    }

    // Only logged, without a location, since no tag is passed in.
    override fun stopBanner(bannerContainer: Banner) {
        log.debug(
            "stopBanner",
            mapOf(
                "type" to LogType.CONTROLLER
            )
        )
    }

    override fun stopNativeAd(adView: NativeAdView) {

    }

    // Tags, user id and user type provider are all dropped here.
    override fun updateCustomSegmentationTags(tags: Set<String>) {

    }

    override fun updateCustomUserId(customUserId: String?) {

    }

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {

    }
}
