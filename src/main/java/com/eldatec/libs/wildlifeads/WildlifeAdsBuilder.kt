package com.eldatec.libs.wildlifeads

import android.content.Context

import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.ads.BriraRixAds
import com.brirarix.libs.ads.core.DefaultUserTypeProvider
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.wildlifeads.core.ConfigurationService
import com.eldatec.libs.wildlifeads.core.PayingUserPolicy
import com.eldatec.libs.wildlifeads.infrastructure.analytics.WildlifeAnalytics

/**
 * Builder class to instantiate [WildlifeAds]
 */
class WildlifeAdsBuilder(
  private val context: Context,
  private val analytics: AnalyticsManager,
  private val userTypeProvider: UserTypeProvider = DefaultUserTypeProvider()
) {

  /**
   * Defaults are GDPR consent granted, not child directed, no listeners and no game policies.
   */
  private var gamePolicies = listOf<AdPolicy>()
  private var gdprConsentStatus: Boolean = true
  private var coppaConsentStatus = false
  private var bannerListener: BannerEventListener? = null
  private var interstitialListener: InterstitialEventListener? = null
  private var rewardedListener: RewardedEventListener? = null

  /**
   * With GDPR consent status
   */
  fun withGdprConsentStatusGranted(gdprConsentGranted: Boolean): WildlifeAdsBuilder {
    this.gdprConsentStatus = gdprConsentGranted
    return this
  }

  /**
   * With COPPA consent status
   */
  fun withIsCoppaCompliant(isCoppaCompliant: Boolean): WildlifeAdsBuilder {
    this.coppaConsentStatus = isCoppaCompliant
    return this
  }

  /**
   * With listeners for the ads
   */
  fun withBannerListener(listener: BannerEventListener): WildlifeAdsBuilder {
    this.bannerListener = listener
    return this
  }

  fun withInterstitialListener(listener: InterstitialEventListener): WildlifeAdsBuilder {
    this.interstitialListener = listener
    return this
  }

  fun withRewardedListener(listener: RewardedEventListener): WildlifeAdsBuilder {
    this.rewardedListener = listener
    return this
  }

  /**
   * With game defined policies
   */
  fun withGamePolicies(policies: List<AdPolicy>): WildlifeAdsBuilder {
    // Replaces rather than appends, so only the last list passed is used.
    this.gamePolicies = policies
    return this
  }

  /**
   * Build the SDK using the parameters provided
   */
  fun buildAndInitializeSDK(onInitialized: Runnable? = null): WildlifeAdsSdk {
    // Created and started before BriraRixAds.initialize, and the returned WildlifeAds and the
    // paying user policy read the received configuration from it.
    val configurationService = ConfigurationService(BriraRixAds.getDomainEventsObservable())
    configurationService.start()
    val wlsPolicies = createWLSPolicies(configurationService)

    // Wildlife policies are added first and game policies after, so they are registered with
    // BriraRixAds in that order.
    val policies = mutableListOf<AdPolicy>()
    policies.addAll(wlsPolicies)
    policies.addAll(gamePolicies)

    val wildlifeAds = WildlifeAds(configurationService)
    // Only listeners that were set are registered, and unset ones stay null and are skipped.
    bannerListener?.let { bannerListener ->
      BriraRixAds.addBannerListener(bannerListener)
    }
    interstitialListener?.let { interstitialListener ->
      BriraRixAds.addInterstitialListener(interstitialListener)
    }
    rewardedListener?.let { rewardedListener ->
      BriraRixAds.addRewardedListener(rewardedListener)
    }

    // Set consents first before init.
    BriraRixAds.setHasGDPRConsent(gdprConsentStatus)
    BriraRixAds.setIsApplicationChildDirected(coppaConsentStatus)
    BriraRixAds.updateUserTypeProvider(userTypeProvider)

    BriraRixAds.addAnalytics(WildlifeAnalytics(analytics))

    // The analytics first install id is used as the custom user id, and it is set before
    // initialize.
    val customUserId = AnalyticsInfoRetriever.getFirstInstallId(context)
    BriraRixAds.updateCustomUserId(customUserId)

    // Add the policies before init.
    policies.forEach { BriraRixAds.addAdPolicy(it) }

    // onInitialized may be null, and the wrapping Runnable then does nothing.
    BriraRixAds.initialize(context, customUserId, Runnable { onInitialized?.run() })
    return wildlifeAds
  }

  /**
   * Holds only the paying user policy, which shares the builder's userTypeProvider.
   */
  private fun createWLSPolicies(configurationService: ConfigurationService): List<AdPolicy> {
    return listOf(PayingUserPolicy(userTypeProvider, configurationService))
  }
}
