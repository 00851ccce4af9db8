/*
 * Forwards every WildlifeAds call to a replaceable delegate SDK held in currentSdk. Until
 * setCurrentSdk supplies one, show, stop and lifecycle calls do nothing and both readiness checks
 * report false. The one exception is initialize, which goes to adsBuilder.loadProxyAndInitialize()
 * while no delegate is set. Once a delegate exists, it receives initialize too. Callers may
 * therefore invoke the proxy before any SDK is chosen without null handling of their own.
 */
package com.eldatec.libs.ads.core.delivery

import android.app.Activity

import com.eldatec.libs.ads.core.domain.banner.BannerContainer

import io.reactivex.Completable

internal class SdkProxy(private val adsBuilder: AdsBuilder) : WildlifeAds {

    /**
     * Null until setCurrentSdk is called; every forwarding method checks this before delegating.
     */
    private var currentSdk: WildlifeAds? = null

    /**
     * The choice is made on each call, so a delegate set later takes over initialization from the
     * builder.
     */
    override fun initialize(): Completable =
        when (currentSdk) {
            null -> adsBuilder.loadProxyAndInitialize()
            else -> currentSdk!!.initialize()
        }

    override fun showInterstitial(location: String) {
        currentSdk?.showInterstitial(location)
    }

    override fun showVideoAd(location: String) {
        currentSdk?.showVideoAd(location)
    }

    override fun showBanner(location: String, bannerContainer: BannerContainer) {
        currentSdk?.showBanner(location, bannerContainer)
    }

    override fun stopBanner(location: String, bannerContainer: BannerContainer) {
        currentSdk?.stopBanner(location, bannerContainer)
    }

    /**
     * Replaces any previous delegate; later calls go only to the new one.
     */
    fun setCurrentSdk(currentSdk: WildlifeAds) {
        this.currentSdk = currentSdk
    }

    fun getCurrentSdk(): WildlifeAds? = currentSdk

    override fun stop() {
        currentSdk?.stop()
    }

    /**
     * Yields false when no delegate is set, so callers treat "no SDK" the same as "not loaded".
     */
    override fun isVideoAdReadyToShow(location: String) = currentSdk?.isVideoAdReadyToShow(location) ?: false

    override fun isInterstitialReadyToShow(location: String) = currentSdk?.isInterstitialReadyToShow(location) ?: false

    override fun onActivityCreate(activity: Activity) {
        currentSdk?.onActivityCreate(activity)
    }

    override fun onActivityStop() {
        currentSdk?.onActivityStop()
    }

    override fun onActivityStart() {
        currentSdk?.onActivityStart()
    }

    override fun onActivityResume() {
        currentSdk?.onActivityResume()
    }

    override fun onActivityPause() {
        currentSdk?.onActivityPause()
    }

    override fun onActivityDestroy() {
        currentSdk?.onActivityDestroy()
    }

    override fun onActivityBackPressed() {
        currentSdk?.onActivityBackPressed()
    }
}
