/*
 * Declares the ad operations the SDK exposes. Initialization returns an RxJava Completable, and
 * ads are shown or stopped per location string. There are readiness checks for interstitials and
 * video, plus Activity lifecycle hooks for the host to forward.
 */
package com.eldatec.libs.ads.core.delivery

import android.app.Activity

import com.eldatec.libs.ads.core.domain.banner.BannerContainer

import io.reactivex.Completable

/**
 * The public interface to the WildlifeSDK
 */
interface WildlifeAds {
    fun initialize(): Completable
    fun showInterstitial(location: String)
    fun showVideoAd(location: String)
    fun showBanner(location: String, bannerContainer: BannerContainer)
    fun stopBanner(location: String, bannerContainer: BannerContainer)
    fun stop()
    fun isVideoAdReadyToShow(location: String): Boolean
    fun isInterstitialReadyToShow(location: String): Boolean

    /**
     * Only the create hook receives the Activity; the remaining hooks take no arguments.
     */
    fun onActivityCreate(activity: Activity)
    fun onActivityStop()
    fun onActivityStart()
    fun onActivityResume()
    fun onActivityPause()
    fun onActivityDestroy()
    fun onActivityBackPressed()
}
