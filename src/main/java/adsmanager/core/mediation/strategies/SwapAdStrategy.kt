/*
 * Decides whether a fullscreen opportunity should show an ad of the other fullscreen type
 * (interstitial for rewarded, or rewarded for interstitial) instead of its own. evaluateStrategy
 * reads the placement's swap config and calls decide, which compares the head of the placement's
 * own cache with the first unblocked alternative. It then applies the store review guard veto,
 * records the outcome on the opportunity and returns a StrategyDecision whose revenue is scaled by
 * the config weight. adsConfig is volatile and replaced by onConfigurationChanged, so each
 * evaluation reads whichever config is current when it runs.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdNetworkBlockMatcher
import adsmanager.core.configuration.AdStrategyBlocks
import adsmanager.core.configuration.AdStrategySlot
import adsmanager.core.configuration.AdSwapConfig
import adsmanager.core.configuration.InterstitialPlacementConfig
import adsmanager.core.configuration.NetworkMatchMode
import adsmanager.core.configuration.RewardedPlacementConfig
import adsmanager.core.configuration.SwapThresholdType
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.configuration.sanitizeStrategyWeight
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.WildFullScreenAdCacheController
import adsmanager.core.utils.WildLogger

/**
 * Of the two cache controllers, one serves the placement's own ad type and the other serves the
 * alternative; decide picks the roles per opportunity from the placement ad type.
 */
internal class SwapAdStrategy(
    @Volatile private var adsConfig: WildAdsConfig,
    private val interstitialCacheController: WildFullScreenAdCacheController,
    private val rewardedCacheController: WildFullScreenAdCacheController,
    /**
     * Optional store review guard. `null` never holds a swap back.
     */
    private val storeReviewGuard: StoreReviewGuard? = null,
) : IFullScreenAdStrategy {
    override val NAME = AdStrategy.SWAP_AD

    // Outcome of `decide`.
    internal class Evaluation(
        val state: AdStrategyState,
        val revenue: Double,
        val adToShow: IWildFullScreenAd? = null,
        /** Reported network name when this decision was caused by a blocked ad.
         *  Both this AND [blockedTerm] are non-null together, or both null. */
        val blockedNetwork: String? = null,
        /** The configured term that matched. */
        val blockedTerm: String? = null,
    )

    /**
     * The blocked term matched for [adInfo]: first the swap config's blocked network names
     * (exact match), then the strategy-wide blocked terms for the swap slot (substring match).
     * `null` when not blocked.
     */
    private fun blockedTermFor(adInfo: WildAdInfo, swapConfig: AdSwapConfig): String? =
        AdNetworkBlockMatcher.matchedTerm(
            adInfo,
            swapConfig.blockedAdNetworkNames,
            NetworkMatchMode.EXACT,
        )
            ?: AdNetworkBlockMatcher.matchedTerm(
                adInfo,
                AdStrategyBlocks.blockedNetworkTerms(
                    adsConfig.adNetworksBlockedFromStrategies,
                    AdStrategySlot.SWAP,
                ),
                NetworkMatchMode.SUBSTRING,
            )

    /**
     * Returns null for ad types other than interstitial or rewarded. Checks run in this order: an
     * empty alternative waterfall, then no eligible alternative (blocked or lacking adInfo), then
     * a missing ad of the placement's own type, then the enabled flag, then the revenue threshold.
     */
    private fun decide(adOpportunity: AdOpportunityParams, adSwapConfig: AdSwapConfig): Evaluation? {
        val placementConfig = adsConfig.getFullscreenSpecificConfig(adOpportunity.placementId, adOpportunity.placementAdType)
        val cacheController = when (adOpportunity.placementAdType) {
            AdType.INTERSTITIAL -> interstitialCacheController
            AdType.REWARDED -> rewardedCacheController
            else -> return null
        }
        val alternativeCacheController = when (adOpportunity.placementAdType) {
            AdType.INTERSTITIAL -> rewardedCacheController
            AdType.REWARDED -> interstitialCacheController
            else -> return null
        }

        val enableFallbackToAlt = when (adOpportunity.placementAdType) {
            // The cast assumes the placement config class matches the ad type; a mismatched config
            // throws ClassCastException here.
            AdType.INTERSTITIAL -> (placementConfig as InterstitialPlacementConfig).enableFallbackToRewarded
            AdType.REWARDED -> (placementConfig as RewardedPlacementConfig).enableFallbackToInterstitial
            else -> return null
        }

        /**
         * Only the first candidate of the placement's own waterfall is compared against the
         * alternative.
         */
        val originalAdUnit = cacheController.orderedCandidatesAds.firstOrNull()
        val alternativeAdUnitsWaterfall = alternativeCacheController.orderedCandidatesAds
        if (alternativeAdUnitsWaterfall.isEmpty()) {
            return Evaluation(AdStrategyState.ALTERNATIVE_AD_TYPE_NOT_READY, 0.0)
        }
        val eligibleForSwap = getEligibleAdUnitsForSwap(adSwapConfig, alternativeAdUnitsWaterfall)
        val adToSwap = eligibleForSwap.firstOrNull()
            ?: return run {
                // No alternative ad is eligible: report the first blocked one, if any.
                val blockedInfo = alternativeAdUnitsWaterfall.mapNotNull { it.adInfo }
                    .firstNotNullOfOrNull { info -> blockedTermFor(info, adSwapConfig)?.let { info to it } }
                // The reported revenue is that of the first alternative even though it is
                // ineligible. When alternatives are excluded only for missing adInfo, blockedInfo
                // is null and both blocked fields stay null together.
                Evaluation(
                    AdStrategyState.AD_NET_BLACKLISTED,
                    alternativeAdUnitsWaterfall.first().revenue,
                    blockedNetwork = blockedInfo?.let { AdNetworkBlockMatcher.reportedName(it.first) },
                    blockedTerm = blockedInfo?.second,
                )
            }
        val swapUnit = adToSwap
        /**
         * True when the placement's own type has a candidate, despite the name.
         */
        val alternativeReady = originalAdUnit != null
        val alternativeRevenue = swapUnit.revenue
        if (!alternativeReady) {
            // With no ad of the placement's own type, an enabled swap still offers the
            // alternative. With swap disabled, the placement's fallback flag decides whether the
            // alternative is shown.
            return if (adSwapConfig.enabled) {
                Evaluation(AdStrategyState.PLACEMENT_AD_TYPE_NOT_READY, alternativeRevenue, adToSwap)
            } else if (enableFallbackToAlt) {
                Evaluation(AdStrategyState.FALLBACK_TO_ALTERNATIVE, alternativeRevenue, adToSwap)
            } else {
                Evaluation(AdStrategyState.SWAP_DISABLED_FOR_PLACEMENT, alternativeRevenue)
            }
        }

        // Both present; apply threshold and feature flags
        if (!adSwapConfig.enabled) {
            // This check comes after the missing-ad branch, so a disabled swap blocks the
            // alternative only when the placement's own ad is available.
            return Evaluation(AdStrategyState.SWAP_DISABLED_FOR_PLACEMENT, alternativeRevenue)
        }

        val original = originalAdUnit
        /**
         * The threshold compares the head of the placement's own waterfall with the first eligible
         * alternative, not the alternative waterfall's head.
         */
        val meetsThreshold = shouldSwapAd(adSwapConfig, original.revenue, swapUnit.revenue)
        return if (meetsThreshold) {
            Evaluation(AdStrategyState.SWAP_THRESHOLD_MET, alternativeRevenue, adToSwap)
        } else {
            Evaluation(AdStrategyState.SWAP_THRESHOLD_NOT_MET, alternativeRevenue)
        }
    }

    /**
     * Whether the store review guard blocks swapping away from [placementAdType].
     */
    private fun isHeldBackByStoreReviewGuard(placementAdType: AdType): Boolean {
        // Without a guard, no swap is held back.
        val guard = storeReviewGuard ?: return false
        return when (placementAdType) {
            AdType.INTERSTITIAL -> guard.blocksSwapFromIntToRv()
            AdType.REWARDED -> guard.blocksSwapFromRvToInt()
            else -> false
        }
    }

    override fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision {
        val adTypeSpecificConfig = adsConfig.getFullscreenSpecificConfig(adOpportunity.placementId, adOpportunity.placementAdType).adTypeSwapConfig
        val evaluation = decide(adOpportunity, adTypeSpecificConfig)
        val state = evaluation?.state
        val adToShow = evaluation?.adToShow
        // The store review guard can veto showing the swapped ad; the decision then shows nothing.
        val heldBack = adToShow != null && isHeldBackByStoreReviewGuard(adOpportunity.placementAdType)
        // The guard is consulted only when decide chose an ad, so states that show nothing keep
        // their original value.
        val gatedState = when {
            heldBack -> AdStrategyState.BLOCKED_BY_STORE_REVIEW_GUARD
            else -> state
        }
        val gatedAdToShow = if (heldBack) null else adToShow
        // A null evaluation (unsupported ad type) yields a null state, zero revenue and no plan.
        val swapRevenue = evaluation?.revenue ?: 0.0
        WildLogger.log(
            "[Show] swap decided placement_ad_type=${adOpportunity.placementAdType} outcome=${gatedState ?: "none"}",
            LogLevel.DEBUG,
        )
        // The guard-adjusted state is recorded here, while the blocked network and term come
        // unchanged from the evaluation.
        adOpportunity.insertSwapInfo(
            state = gatedState,
            revenue = swapRevenue,
            config = adTypeSpecificConfig,
            blockedNetwork = evaluation?.blockedNetwork,
            blockedTerm = evaluation?.blockedTerm,
        )
        // A swap shows a single replacement ad, or nothing.
        return StrategyDecision(
            strategy = NAME,
            state = gatedState,
            revenue = swapRevenue,
            plan = gatedAdToShow?.let { ShowPlan.Single(it) },
            weightedRevenue = swapRevenue * sanitizeStrategyWeight(adTypeSpecificConfig.weight),
        )
    }

    /**
     * Keeps waterfall order. An ad without adInfo is excluded, as is any ad whose info matches a
     * blocked term.
     */
    internal fun getEligibleAdUnitsForSwap(
        swapConfig: AdSwapConfig,
        adUnits: List<IWildFullScreenAd>
    ): List<IWildFullScreenAd> {
        return adUnits.filter { ad ->
            val info = ad.adInfo ?: return@filter false
            blockedTermFor(info, swapConfig) == null
        }
    }

    /**
     * Only the config is replaced; the cache controllers and guard stay the same for later
     * evaluations.
     */
    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
    }

    /**
     * All comparisons are strict. Example: percentageThresholdValue 0.2 and placement revenue 1.0
     * give a percentage threshold of 1.2, and fixedThresholdValue 0.5 gives 1.5. An alternative at
     * 1.3 passes PERCENTAGE but fails FIXED and PERCENTAGE_AND_FIXED.
     */
    internal fun shouldSwapAd(
        adSwapConfig: AdSwapConfig,
        placementAdRevenue: Double,
        alternativeAdRevenue: Double,
    ): Boolean {
        val fixedRevenue = (adSwapConfig.fixedThresholdValue + placementAdRevenue)
        // The percentage value is a fraction added to 1, so 0.2 requires 20% more revenue. A
        // placement revenue of 0 makes this threshold 0, so any positive alternative passes.
        val percentageThreshold = ((adSwapConfig.percentageThresholdValue + 1) * placementAdRevenue)

        return when (adSwapConfig.thresholdType) {
            SwapThresholdType.PERCENTAGE -> alternativeAdRevenue > percentageThreshold
            SwapThresholdType.FIXED -> alternativeAdRevenue > fixedRevenue
            SwapThresholdType.PERCENTAGE_AND_FIXED -> alternativeAdRevenue > percentageThreshold && alternativeAdRevenue > fixedRevenue
        }
    }
}
