/*
 * Public contract of the ads manager: set up with project, environment, player, activity and
 * delegate, then load and show interstitial and rewarded ads, query per-placement view limits and
 * reset time, and control a banner.
 */
package adsmanager.core

import adsmanager.core.internal.AdReward
import android.app.Activity
import kotlin.jvm.Throws

interface IWildlifeAdsManager {
    fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        activity: Activity,
        delegate: IAdsDelegate,
        completion: () -> Unit
    )

    @Throws(AdError.IncompatibleConfig::class, AdError.MediationNotInitialized::class)
    fun loadInterstitialAd(adUnitId: String)

    /**
     * Errors come back through completion, while dismissal is signalled separately through
     * onAdClosed.
     */
    fun showInterstitialAd(
        placementId: String,
        onAdClosed: () -> Unit,
        completion: (AdError?) -> Unit
    )

    fun evaluateShowRewardedButtonOpportunity(placementId: String): Boolean

    @Throws(AdError.IncompatibleConfig::class, AdError.MediationNotInitialized::class)
    fun loadRewardedAd(adUnitId: String)

    /**
     * The rewarded variant hands onAdClosed an optional reward, so a close may arrive without one.
     */
    fun showRewardedAd(
        reward: AdReward,
        placementId: String,
        onAdClosed: (AdReward?) -> Unit,
        completion: (AdError?) -> Unit
    )

    fun getMaxViews(placementId: String, adType: AdType): Int

    fun getRemainingViews(placementId: String, adType: AdType): Int

    fun isMaxImpressionsPerDayEnabled(placementId: String, adType: AdType): Boolean

    fun getSecondsToResetImpressionCount(placementId: String): Int

    fun showBanner(position: BannerAutoPosition)

    fun hideBanner()

    fun destroyBanner()

    fun updatePlayerId(playerUserId: String)

    fun showDebugView()
}
