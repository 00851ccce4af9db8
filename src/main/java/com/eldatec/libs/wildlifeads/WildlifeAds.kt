/*
 * Adapts the BriraRixAds singleton to WildlifeAdsSdk, so every WildlifeAds instance works on the
 * same global ad state. Most methods pass their arguments straight through. Two of them change the
 * call shape: showBanner moves the tag to the end, and stopBanner drops it.
 */
package com.eldatec.libs.wildlifeads

import android.content.Context

import com.brirarix.ads.BannerContainer
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.ads.BriraRixAds
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.eldatec.libs.wildlifeads.core.ConfigurationService

/**
 * Forwards nearly every call to BriraRixAds. The three enabled checks instead read the
 * ConfigurationService passed in, which the builder has already started.
 */
class WildlifeAds(private val configService: ConfigurationService) : WildlifeAdsSdk {

  /**
   * The location string is passed unchanged, and readiness is decided entirely by BriraRixAds.
   */
  override fun isInterstitialReadyToShow(location: String): Boolean {
    return BriraRixAds.isInterstitialReadyToShow(location)
  }

  override fun isRewardedReadyToShow(location: String): Boolean {
    return BriraRixAds.isRewardedReadyToShow(location)
  }

  /**
   * Replaces at runtime the provider that the builder set before initialization.
   */
  override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
    BriraRixAds.updateUserTypeProvider(userTypeProvider)
  }

  /**
   * Uses the same BriraRixAds.addAdPolicy call through which the builder registered its policies
   * before initialize.
   */
  override fun addAdPolicy(policy: AdPolicy) {
    BriraRixAds.addAdPolicy(policy)
  }

  /**
   * Uses the same BriraRixAds call the builder makes for a listener given to it.
   */
  override fun addBannerListener(listener: BannerEventListener) {
    BriraRixAds.addBannerListener(listener)
  }

  override fun addInterstitialListener(listener: InterstitialEventListener) {
    BriraRixAds.addInterstitialListener(listener)
  }

  override fun addRewardedListener(listener: RewardedEventListener) {
    BriraRixAds.addRewardedListener(listener)
  }

  /**
   * Answered by configService, not by BriraRixAds, so it is independent of whether an ad is
   * ready.
   */
  override fun areBannersEnabled(): Boolean {
    return configService.areBannersEnabled()
  }

  /**
   * Like areBannersEnabled, this reads configService rather than BriraRixAds.
   */
  override fun areInterstitialsEnabled(): Boolean {
    return configService.areInterstitialsEnabled()
  }

  /**
   * Like areBannersEnabled, this reads configService rather than BriraRixAds.
   */
  override fun areRewardedsEnabled(): Boolean {
    return configService.areRewardedsEnabled()
  }

  /**
   * Updates at runtime the consent that the builder set before initialize.
   */
  override fun setHasGDPRConsent(status: Boolean) {
    BriraRixAds.setHasGDPRConsent(status)
  }

  /**
   * Updates at runtime the child-directed flag that the builder set before initialize.
   */
  override fun setIsApplicationChildDirected(childDirectedTreatment: Boolean) {
    BriraRixAds.setIsApplicationChildDirected(childDirectedTreatment)
  }

  override fun setUserCantGiveGDPRConsent(status: Boolean) {
    BriraRixAds.setUserCantGiveGDPRConsent(status)

  }

  override fun showBanner(context: Context, tag: String, bannerContainer: BannerContainer) {
    // BriraRixAds takes the container before the tag, the reverse of this method's order.
    BriraRixAds.showBanner(context, bannerContainer, tag)
  }

  override fun showInterstitial(context: Context, tag: String) {
    BriraRixAds.showInterstitial(context, tag)
  }

  override fun showRewarded(context: Context, tag: String) {
    BriraRixAds.showRewarded(context, tag)
  }

  override fun stop() {
    // Only BriraRixAds is told to stop; nothing is called on configService here.
    BriraRixAds.stop()
  }

  /**
   * BriraRixAds.stopBanner takes no tag: the container alone names the banner to stop.
   */
  override fun stopBanner(context: Context, tag: String, bannerContainer: BannerContainer) {
    BriraRixAds.stopBanner(context, bannerContainer)
  }

  override fun addAnalytics(analytics: Analytics) {
    BriraRixAds.addAnalytics(analytics)
  }

}
