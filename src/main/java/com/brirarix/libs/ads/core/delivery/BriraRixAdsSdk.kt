/*
 * Lists the calls the public facade forwards to the SDK, so that an uninitialized, switched-off or
 * running SDK can stand behind the same facade. The calls fall into setup (initialization,
 * analytics, policies, user data, listeners and consent), shutdown, and show, stop and readiness
 * checks for each ad format.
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
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider

/**
 * What the public facade asks of the SDK, whatever state it is in.
 */
interface BriraRixAdsSdk {
    /**
     * onInitialized is nullable, so a caller that needs no notice of the end of initialization can
     * pass null.
     */
    fun initialize(onInitialized: Runnable?)
    fun addAnalytics(analytics: Analytics)
    fun addAdPolicy(policy: AdPolicy)
    fun updateCustomUserId(customUserId: String?)
    fun updateUserTypeProvider(userTypeProvider: UserTypeProvider)
    fun updateCustomSegmentationTags(tags: Set<String>)
    fun addRewardedListener(listener: RewardedEventListener)
    fun addInterstitialListener(listener: InterstitialEventListener)
    fun addBannerListener(listener: BannerEventListener)
    fun addNativeListener(listener: NativeEventListener)
    fun setUserCantGiveGDPRConsent(status: Boolean)
    fun setGdprConsent(value: GDPRConsent)
    fun getGdprConsent(): GDPRConsent
    fun setCoppaStatus(value: CoppaStatus)
    fun getCoppaStatus(): CoppaStatus
    fun stop()
    fun showInterstitial(tag: String)
    fun isInterstitialReadyToShow(location: String): Boolean
    fun showRewarded(tag: String)
    fun isRewardedReadyToShow(location: String): Boolean
    /**
     * A banner or a native ad is stopped by passing the same container or view that was given to
     * its show call.
     */
    fun showBanner(tag: String, bannerContainer: Banner)
    fun stopBanner(bannerContainer: Banner)
    fun showNativeAd(tag: String, adView: NativeAdView, adViewBinder: NativeAdViewBinder)
    fun stopNativeAd(adView: NativeAdView)
    fun isNativeReadyToShow(location: String): Boolean
}
