/*
 * Stands in for the SDK behind its public interface, forwarding each call to currentSdk when one
 * is set and dropping it, or returning a default, when it is null. Initialization differs: unless
 * currentSdk is a real controller, meaning not null and not a NotInitializedController, the proxy
 * loads and initializes through the builder on the IO scheduler. Listener registrations bypass
 * currentSdk and go straight to the listener repository.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.eldatec.libs.ads.core.infrastructure.log.LogType.INITIALIZATION
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

/**
 * currentSdk is a public var that every forwarding method reads at call time, so a replacement
 * takes effect on the next call.
 */
internal class SdkProxy(
    private val adsBuilder: AdsBuilder,
    private val externalListenersRepository: AdListenersRepository,
    var currentSdk: BriraRixAdsSdk?
) : BriraRixAdsSdk {

    private val log = Logger(SdkProxy::class, LoggingPackage.CONTROLLER)

    /**
     * A NotInitializedController is treated like no SDK, so initialize takes the loading path. The
     * delegate's initialize returns Unit, which is not null, so the elvis branch runs only when
     * currentSdk was null or filtered out.
     */
    override fun initialize(onInitialized: Runnable?) {
        currentSdk
            ?.takeIf { it !is NotInitializedController }
            ?.run { initialize(onInitialized) }
            ?: run {
                RxUtils.addToSubscriptions(
                    RxUtils.runOnIOReturnsOnIO(adsBuilder.loadProxyAndInitialize())
                        .subscribe({
                            // The callback is posted to the UI thread, after loading completes or
                            // errors. Callers must not expect it on the calling thread.
                            RxUtils.executeOnUiThread { onInitialized?.run() }
                        }, { throwable ->
                            log.error("Initialization error on proxy", mapOf("type" to INITIALIZATION), throwable)
                            // The callback still runs on failure, so a caller waiting on it to
                            // learn that initialization ended is not left waiting; the error shows
                            // only in the log.
                            RxUtils.executeOnUiThread { onInitialized?.run() }
                        })
                )
            }
    }

    /**
     * Like the other forwarded calls below, this is dropped without notice while currentSdk is
     * null, so values set then are lost.
     */
    override fun addAnalytics(analytics: Analytics) {
        currentSdk?.addAnalytics(analytics)
    }

    override fun addAdPolicy(policy: AdPolicy) {
        currentSdk?.addAdPolicy(policy)
    }

    override fun updateCustomUserId(customUserId: String?) {
        currentSdk?.updateCustomUserId(customUserId)
    }

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
        currentSdk?.updateUserTypeProvider(userTypeProvider)
    }

    override fun updateCustomSegmentationTags(tags: Set<String>) {
        currentSdk?.updateCustomSegmentationTags(tags)
    }

    /**
     * Goes to the repository even while currentSdk is null, so listeners can be added before
     * initialization.
     */
    override fun addRewardedListener(listener: RewardedEventListener) {
        externalListenersRepository.registerRewardedAdListener(listener)
    }

    override fun addInterstitialListener(listener: InterstitialEventListener) {
        externalListenersRepository.registerInterstitialAdListener(listener)
    }

    override fun addBannerListener(listener: BannerEventListener) {
        externalListenersRepository.registerBannerAdListener(listener)
    }

    override fun addNativeListener(listener: NativeEventListener) {
        externalListenersRepository.registerNativeAdListener(listener)
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        currentSdk?.setUserCantGiveGDPRConsent(status)
    }

    override fun setGdprConsent(value: GDPRConsent) {
        currentSdk?.setGdprConsent(value)
    }

    /**
     * With no SDK the consent reads as UNKNOWN, and getCoppaStatus below does the same.
     */
    override fun getGdprConsent(): GDPRConsent = currentSdk?.getGdprConsent() ?: GDPRConsent.UNKNOWN

    override fun setCoppaStatus(value: CoppaStatus) {
        currentSdk?.setCoppaStatus(value)
    }

    override fun getCoppaStatus(): CoppaStatus = currentSdk?.getCoppaStatus() ?: CoppaStatus.UNKNOWN

    /**
     * Does nothing while currentSdk is null, and the proxy itself does not clear currentSdk
     * afterwards.
     */
    override fun stop() {
        currentSdk?.stop()
    }

    override fun showInterstitial(tag: String) {
        currentSdk?.showInterstitial(tag)
    }

    /**
     * With no SDK the answer is false, and the rewarded and native checks follow the same rule.
     */
    override fun isInterstitialReadyToShow(location: String): Boolean =
        currentSdk?.isInterstitialReadyToShow(location) ?: false

    override fun showRewarded(tag: String) {
        currentSdk?.showRewarded(tag)
    }

    override fun isRewardedReadyToShow(location: String): Boolean =
        currentSdk?.isRewardedReadyToShow(location) ?: false

    override fun showBanner(tag: String, bannerContainer: Banner) {
        currentSdk?.showBanner(tag, bannerContainer)
    }

    override fun stopBanner(bannerContainer: Banner) {
        currentSdk?.stopBanner(bannerContainer)
    }

    override fun showNativeAd(tag: String, adView: NativeAdView, adViewBinder: NativeAdViewBinder) {
        currentSdk?.showNativeAd(tag, adView, adViewBinder)
    }

    override fun stopNativeAd(adView: NativeAdView) {
        currentSdk?.stopNativeAd(adView)
    }

    override fun isNativeReadyToShow(location: String): Boolean =
        currentSdk?.isNativeReadyToShow(location) ?: false
}
