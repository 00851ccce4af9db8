/*
 * Picks the full-screen ad for a placement by taking the first cached candidate of its ad type,
 * with no revenue comparison between candidates. evaluateStrategy wraps that decision with a debug
 * log and records the outcome and revenue on the opportunity before returning it.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.WildFullScreenAdCacheController
import adsmanager.core.utils.WildLogger

internal class DefaultAdStrategy(
    adsConfig: WildAdsConfig,
    private val interstitialCacheController: WildFullScreenAdCacheController,
    private val rewardedCacheController: WildFullScreenAdCacheController,
) :
    IFullScreenAdStrategy {
    @Volatile
    private var adsConfig: WildAdsConfig = adsConfig

    override val NAME: AdStrategy = AdStrategy.DEFAULT

    /**
     * Only INTERSTITIAL and REWARDED placements have a cache here. Any other type, or an empty
     * candidate list, yields PLACEMENT_AD_TYPE_NOT_READY with zero revenue and no show plan.
     */
    private fun decide(adOpportunity: AdOpportunityParams): StrategyDecision {
        val orderedCandidatesAds =
            when (adOpportunity.placementAdType) {
                AdType.INTERSTITIAL -> interstitialCacheController.orderedCandidatesAds
                AdType.REWARDED -> rewardedCacheController.orderedCandidatesAds
                else -> {
                    return StrategyDecision(
                        NAME,
                        AdStrategyState.PLACEMENT_AD_TYPE_NOT_READY,
                        0.0,
                        null,
                    )
                }
            }
        if (orderedCandidatesAds.isEmpty()) {
            return StrategyDecision(
                NAME,
                AdStrategyState.PLACEMENT_AD_TYPE_NOT_READY,
                0.0,
                null,
            )
        }
        // The controller's ordering alone decides which ad is shown, and that ad's revenue becomes
        // the decision's revenue.
        val ad: IWildFullScreenAd = orderedCandidatesAds.first()
        return StrategyDecision(
            NAME,
            AdStrategyState.PLACEMENT_AD_USED,
            ad.revenue,
            ShowPlan.Single(ad),
        )
    }

    override fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision {
        val decision = decide(adOpportunity)
        WildLogger.log(
            "[Show] placement decided placement_ad_type=${adOpportunity.placementAdType} outcome=${decision.state ?: "none"}",
            LogLevel.DEBUG,
        )
        // This runs for every decision, including not-ready ones, so the opportunity carries a
        // state and revenue even when nothing will be shown.
        adOpportunity.insertPlacementStrategyInfo(decision.state, decision.revenue)
        return decision
    }

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
    }
}
