package adsmanager.core.api

import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.strategies.AdStrategy

/**
 * Bundles the data describing an ad opportunity.
 * @property mediationId The mediation ID.
 * @property revenue The revenue of the opportunity.
 * @property placementId The placement ID.
 * @property placementAdType The ad type for the placement.
 * @property opportunityId The opportunity ID.
 * @property impressionStrategy The impression strategy being evaluated.
 * @property cachedInterstitialAdInfos The list of cached interstitial ad infos.
 * @property cachedRewardedAdInfos The list of cached rewarded ad infos.
 * @property displayedAdInfos The ad infos chosen for display; mutable.
 */
data class AdOpportunityData(
    val mediationId: MediationId,
    val revenue: Double,
    val placementId: String,
    val placementAdType: AdType,
    val opportunityId: String,
    val impressionStrategy: AdStrategy,
    val cachedInterstitialAdInfos: List<WildAdInfo> = emptyList(),
    val cachedRewardedAdInfos: List<WildAdInfo> = emptyList(),
    var displayedAdInfos: List<WildAdInfo> = emptyList()
)
