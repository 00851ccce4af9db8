/*
 * Acts as the WildlifeAds entry point. Initialization is forwarded to the injected Start action,
 * and readiness queries check for cached ads in the shared Waterfalls object. Interstitial and
 * video show requests build a fresh DisplayFullscreenAd through factory lambdas; the resulting
 * Completable is subscribed through safeSubscribe and tracked until stop disposes it. Banners are
 * delegated to BannerRotationService, keyed by location, and every activity lifecycle callback is
 * logged and passed straight to LifecycleNotifier.
 */
package com.eldatec.libs.ads.core.delivery

import android.app.Activity
import com.eldatec.libs.ads.core.actions.DisplayFullscreenAd
import com.eldatec.libs.ads.core.actions.Start
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Waterfalls
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.banner.BannerRotationService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class AdsController(
    private val applicationId: String,
    private val lifecycleNotifier: LifecycleNotifier,
    private val bannerRotationService: BannerRotationService,
    private val displayInterstitialAd: () -> DisplayFullscreenAd,
    private val displayVideoAd: () -> DisplayFullscreenAd,
    private val start: Start
) : WildlifeAds {

    /**
     * Collects the subscriptions made by show calls. Once stop has disposed it, RxJava disposes
     * anything added later immediately, so displays requested after stop are cancelled right away.
     */
    private val disposables = CompositeDisposable()

    private val log = WildlifeLogging(this, LoggingPackage.CONTROLLER)

    /**
     * Returns the Completable from Start without subscribing to it here, so whatever work it
     * defers runs only when the caller subscribes.
     */
    override fun initialize(): Completable = start.invoke()

    override fun stop() = disposables.dispose()

    override fun isVideoAdReadyToShow(location: String): Boolean {
        log.debug("isVideoAdReadyToShow", mapOf("type" to LogType.CONTROLLER, "location" to location))

        // Reports ready if the primary, fallback or auction rewarded source has a cached ad,
        // checked in that order and short-circuiting. Elvis binds tighter than ||, so a missing
        // auction yields null ?: false. Example: empty primary, empty fallback and no
        // REWARDED_VIDEO auction give false.
        return Waterfalls.rewardedWaterfall.hasCache() ||
            Waterfalls.fallbackRewardedWaterfall.hasCache() ||
            Waterfalls.getAuctionFor(AdType.REWARDED_VIDEO)?.hasCache() ?: false
    }

    override fun isInterstitialReadyToShow(location: String): Boolean {
        log.debug("isInterstitialReadyToShow", mapOf("type" to LogType.CONTROLLER, "location" to location))

        // Same three-step check as the video query, using the interstitial sources; location is
        // only logged and does not affect the answer.
        return Waterfalls.interstitialWaterfall.hasCache() ||
            Waterfalls.fallbackInterstitialWaterfall.hasCache() ||
            Waterfalls.getAuctionFor(AdType.INTERSTITIAL)?.hasCache() ?: false
    }

    override fun showInterstitial(location: String) {
        log.debug("showInterstitial", mapOf("type" to LogType.CONTROLLER, "location" to location))

        // The factory is called on every request, so each display gets its own
        // DisplayFullscreenAd. Outcomes reach only the log, never the caller.
        safeSubscribe(displayInterstitialAd().invoke(location))
    }

    override fun showVideoAd(location: String) {
        log.debug("showVideoAd", mapOf("type" to LogType.CONTROLLER, "location" to location))

        safeSubscribe(displayVideoAd().invoke(location))
    }

    override fun showBanner(location: String, bannerContainer: BannerContainer) {
        log.debug("showBanner", mapOf("type" to LogType.CONTROLLER, "location" to location))
        // Location is the key that stopBanner later uses to end this rotation.
        bannerRotationService.startBannerRotation(location, bannerContainer)
    }

    override fun stopBanner(location: String, bannerContainer: BannerContainer) {
        log.debug("stopBanner", mapOf("type" to LogType.CONTROLLER))
        // Stops the rotation for the same location key before clearing the container's view.
        bannerRotationService.stopBannerRotation(location)
        bannerContainer.removeBannerView()
    }

    override fun onActivityCreate(activity: Activity) {
        log.debug("onActivityCreate", mapOf("type" to LogType.CONTROLLER))
        // All lifecycle methods below follow this pattern: log, then forward unchanged to
        // lifecycleNotifier.
        lifecycleNotifier.onActivityCreate(activity)
    }

    override fun onActivityStop() {
        log.debug("onActivityStop", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityStop()
    }

    override fun onActivityStart() {
        log.debug("onActivityStart", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityStart()
    }

    override fun onActivityResume() {
        log.debug("onActivityResume", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityResume()
    }

    override fun onActivityPause() {
        log.debug("onActivityPause", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityPause()
    }

    override fun onActivityDestroy() {
        log.debug("onActivityDestroy", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityDestroy()
    }

    override fun onActivityBackPressed() {
        log.debug("onActivityBackPressed", mapOf("type" to LogType.CONTROLLER))
        lifecycleNotifier.onActivityBackPressed()
    }

    /**
     * A null Completable is ignored. Otherwise success and error each only log, and the Disposable
     * goes into disposables so stop can cancel it.
     */
    private fun safeSubscribe(completable: Completable?) {
        completable?.subscribe(
            { onSubscriptionComplete() },
            { onSubscriptionError(it) }
        )?.addTo(disposables)
    }
    private fun onSubscriptionError(throwable: Throwable) {
        // Display failures are logged with DISPLAY_ERROR and the throwable; the error is not
        // rethrown.
        log.error("Subscription error on controller", mapOf("type" to LogType.DISPLAY_ERROR), throwable)
    }

    private fun onSubscriptionComplete() {
        // Completion of any display is logged under the INITIALIZATION type.
        log.debug("Subscription complete on controller", mapOf("type" to LogType.INITIALIZATION))
    }

}
