/*
 * Declares the public ad API that WildlifeAdsBuilder.buildAndInitializeSDK returns. WildlifeAds is
 * the implementation behind it. The API covers readiness and enabled queries, show and stop calls,
 * and consent setters. It also registers listeners, policies, analytics and the user type
 * provider.
 */
package com.eldatec.libs.wildlifeads

import android.content.Context

import com.brirarix.ads.BannerContainer
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider

/**
 * These are the methods that can be called from outside
 */
interface WildlifeAdsSdk {
  fun isInterstitialReadyToShow(location: String): Boolean
  fun isRewardedReadyToShow(location: String): Boolean
  fun updateUserTypeProvider(userTypeProvider: UserTypeProvider)
  fun addAdPolicy(policy: AdPolicy)
  fun addBannerListener(listener: BannerEventListener)
  fun addInterstitialListener(listener: InterstitialEventListener)
  fun addRewardedListener(listener: RewardedEventListener)
  /**
   * The enabled checks report configuration, which is separate from whether an ad is ready to
   * show.
   */
  fun areBannersEnabled(): Boolean
  fun areInterstitialsEnabled(): Boolean
  fun areRewardedsEnabled(): Boolean
  fun setHasGDPRConsent(status: Boolean)
  fun setIsApplicationChildDirected(childDirectedTreatment: Boolean)
  fun setUserCantGiveGDPRConsent(status: Boolean)
  /**
   * The tag comes before bannerContainer here.
   */
  fun showBanner(context: Context, tag: String, bannerContainer: BannerContainer)
  fun showInterstitial(context: Context, tag: String)
  fun showRewarded(context: Context, tag: String)
  fun stop()
  /**
   * The tag is part of the signature, but WildlifeAds does not pass it on.
   */
  fun stopBanner(context: Context, tag: String, bannerContainer: BannerContainer)

  fun addAnalytics(analytics: Analytics)
}
