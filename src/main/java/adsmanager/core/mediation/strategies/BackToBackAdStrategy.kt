/*
 * Decides whether a chain of cached full-screen ads should replace the placement's own ad, and
 * reports the outcome. evaluateStrategy resolves the placement's back-to-back settings from the
 * current adsConfig. decide then draws candidates from the interstitial and rewarded cache
 * controllers, drops ads whose network is blocked, caps the chain at adsAmount and runs ordered
 * checks that yield an AdStrategyState. The optional store-review guard can veto a chosen chain;
 * the outcome is written into the opportunity and wrapped in a StrategyDecision carrying a Chain
 * plan only when ads remain to show.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdNetworkBlockMatcher
import adsmanager.core.configuration.AdStrategyBlocks
import adsmanager.core.configuration.AdStrategySlot
import adsmanager.core.configuration.BackToBackConfig
import adsmanager.core.configuration.NetworkMatchMode
import adsmanager.core.configuration.SwapThresholdType
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.configuration.sanitizeStrategyWeight
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.WildFullScreenAdCacheController
import adsmanager.core.mediation.strategies.AdStrategyState.*
import adsmanager.core.utils.WildLogger

/**
 * [AdStrategy.BACK_TO_BACK_ADS]: shows a chain of cached ads in place of the placement's ad when their
 * combined revenue beats the placement ad's by the configured threshold. See [evaluateStrategy].
 */
internal class BackToBackAdStrategy(
    @Volatile private var adsConfig: WildAdsConfig,
    private val interstitialCacheController: WildFullScreenAdCacheController,
    private val rewardedCacheController: WildFullScreenAdCacheController,
    private val storeReviewGuard: StoreReviewGuard? = null,
) : IFullScreenAdStrategy {
    override val NAME: AdStrategy = AdStrategy.BACK_TO_BACK_ADS

    /**
     * The field is volatile, so the next evaluation on any thread sees the new config;
     * blockedTermFor reads the field again for each ad rather than using the config resolved at
     * the start of evaluateStrategy.
     */
    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
    }

    override fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision {
        val fullscreenSpecificConfig = adsConfig.getFullscreenSpecificConfig(
            adOpportunity.placementId,
            adOpportunity.placementAdType,
        )
        val backToBackConfig = fullscreenSpecificConfig.backToBackConfig

        // decide returns null for placement ad types other than interstitial and rewarded; then
        // state, plan and blocked info are all null and revenue falls back to 0.0.
        val eval = decide(adOpportunity, backToBackConfig)
        // The store-review guard can block a chosen back-to-back chain.
        var chosenByStrategy = eval?.state
        var adsToShow = eval?.adsToShow
        // The guard is asked only when a chain was chosen; a veto replaces the state and clears
        // adsToShow so no plan is built, while rev keeps the chain's revenue for reporting and
        // weighting.
        if (adsToShow != null && storeReviewGuard?.blocksBackToBackAds() == true) {
            chosenByStrategy = AdStrategyState.BLOCKED_BY_STORE_REVIEW_GUARD
            adsToShow = null
        }
        val rev = eval?.revenue ?: 0.0
        WildLogger.log(
            "[Show] back-to-back decided placement_ad_type=${adOpportunity.placementAdType} " +
                "outcome=${chosenByStrategy ?: "none"}",
            level = LogLevel.DEBUG,
        )

        // Reporting happens for every outcome, including declines and guard vetoes; the blocked
        // network and term are set only in the AD_NET_BLACKLISTED case.
        adOpportunity.insertBackToBackInfo(chosenByStrategy, rev, backToBackConfig, eval?.blockedNetwork, eval?.blockedTerm)

        // No plan when no back-to-back chain was chosen.
        return StrategyDecision(
            strategy = NAME,
            state = chosenByStrategy,
            revenue = rev,
            weightedRevenue = sanitizeStrategyWeight(backToBackConfig.weight) * rev,
            plan = adsToShow?.let {
                ShowPlan.Chain(
                    it,
                    backToBackConfig.secondsToSkip,
                    backToBackConfig.forceCloseDelaySeconds,
                )
            },
        )
    }

    /**
     * Evaluates back-to-back for the placement's ad type; null for any other ad type.
     */
    private fun decide(
        adOpportunity: AdOpportunityParams,
        backToBackConfig: BackToBackConfig,
    ): Evaluation? {
        val placementAdType = adOpportunity.placementAdType
        var placementCandidates: List<IWildFullScreenAd>
        var crossTypeCandidates: List<IWildFullScreenAd>

        when (placementAdType) {
            AdType.INTERSTITIAL -> {
                placementCandidates = interstitialCacheController.orderedCandidatesAds
                // For an interstitial placement, rewarded ads join the chain only when
                // allowRewardedAds is set; otherwise the chain is drawn from the interstitial
                // cache alone.
                crossTypeCandidates = if (backToBackConfig.allowRewardedAds) {
                    // The cache lists come best effective score first; mergeByRevenue orders them by revenue.
                    mergeByRevenue(placementCandidates, rewardedCacheController.orderedCandidatesAds)
                } else {
                    placementCandidates
                }
            }
            AdType.REWARDED -> {
                placementCandidates = rewardedCacheController.orderedCandidatesAds
                // For a rewarded placement the chain is drawn from interstitials, and
                // allowRewardedAds merges the rewarded cache back in.
                crossTypeCandidates = interstitialCacheController.orderedCandidatesAds
                if (backToBackConfig.allowRewardedAds) {
                    crossTypeCandidates = mergeByRevenue(placementCandidates, crossTypeCandidates)
                }
            }
            else -> return null
        }

        // The placement ad is the head of its cache list, which is ordered by effective score, so
        // it is not necessarily the highest-revenue ad.
        val placementAd = placementCandidates.firstOrNull()
        val eligibleCrossTypeAds =
            getEligibleAdUnitsForBackToBack(backToBackConfig, crossTypeCandidates)
        // take keeps fewer ads when not enough are eligible; the summed revenue is computed before
        // any check so every outcome, even a disabled one, reports what the chain would earn.
        val adsToShow = eligibleCrossTypeAds.take(backToBackConfig.adsAmount)
        val revenue = calculateTotalRevenue(adsToShow)

        if (!backToBackConfig.enabled) {
            return Evaluation(BACK_TO_BACK_DISABLED_FOR_PLACEMENT, revenue)
        }

        // This check counts the unfiltered candidates, so a lack of cached ads is reported ahead
        // of blocked networks.
        if (crossTypeCandidates.size < backToBackConfig.adsAmount) {
            return Evaluation(BACK_TO_BACK_NOT_ENOUGH_CACHED_ADS, revenue)
        }

        if (eligibleCrossTypeAds.size < backToBackConfig.adsAmount) {
            // Names the first candidate, in candidate order, whose network matches a block term;
            // if the shortfall comes only from ads lacking ad info, both name and term stay null.
            val (blockedNetwork, blockedTerm) = crossTypeCandidates
                .mapNotNull { it.adInfo }
                .firstNotNullOfOrNull { info -> blockedTermFor(info, backToBackConfig)?.let { info to it } }
                .let { pair -> pair?.let { AdNetworkBlockMatcher.reportedName(it.first) } to pair?.second }
            return Evaluation(
                AD_NET_BLACKLISTED, revenue,
                blockedNetwork = blockedNetwork,
                blockedTerm = blockedTerm,
            )
        }

        // Without a placement ad there is nothing to compare against, yet the chain is kept so the
        // decision still carries a plan.
        if (placementAd == null) {
            return Evaluation(PLACEMENT_AD_TYPE_NOT_READY, revenue, adsToShow)
        }

        when {
            shouldBackToBack(backToBackConfig, placementAd.revenue, revenue) -> {
                return Evaluation(BACK_TO_BACK_THRESHOLD_MET, revenue, adsToShow)
            }
            else -> return Evaluation(BACK_TO_BACK_THRESHOLD_NOT_MET, revenue)
        }
    }

    /** Keeps the ad units that have ad info and whose network is not blocked for back-to-back. */
    internal fun getEligibleAdUnitsForBackToBack(
        backToBackConfig: BackToBackConfig,
        adUnits: List<IWildFullScreenAd>,
    ): List<IWildFullScreenAd> = adUnits.filter { ad ->
        val info = ad.adInfo ?: return@filter false
        blockedTermFor(info, backToBackConfig) == null
    }

    /**
     * The first term that disqualifies [adInfo]'s network for this placement's back-to-back chains: the
     * placement's exact terms first, then the config's substring terms for the back-to-back slot.
     */
    private fun blockedTermFor(adInfo: WildAdInfo, backToBackConfig: BackToBackConfig): String? =
        AdNetworkBlockMatcher.matchedTerm(adInfo, backToBackConfig.blockedAdNetworkNames, NetworkMatchMode.EXACT)
            ?: AdNetworkBlockMatcher.matchedTerm(
                adInfo,
                AdStrategyBlocks.blockedNetworkTerms(
                    adsConfig.adNetworksBlockedFromStrategies,
                    AdStrategySlot.BACK_TO_BACK,
                ),
                NetworkMatchMode.SUBSTRING,
            )

    /**
     * With placement revenue 2.0, fixed 0.5 and percentage 0.2, the references are 2.5 and 2.4, so
     * a chain earning 2.45 passes PERCENTAGE but fails FIXED and PERCENTAGE_AND_FIXED; comparisons
     * are strict, so equality never passes.
     */
    internal fun shouldBackToBack(
        backToBackConfig: BackToBackConfig,
        placementAdRevenue: Double,
        backToBackAdRevenue: Double,
    ): Boolean {
        val fixedReference = backToBackConfig.fixedThresholdValue + placementAdRevenue
        val percentageReference =
            (1 + backToBackConfig.percentageThresholdValue) * placementAdRevenue
        return when (backToBackConfig.thresholdType) {
            SwapThresholdType.FIXED -> backToBackAdRevenue > fixedReference
            SwapThresholdType.PERCENTAGE -> backToBackAdRevenue > percentageReference
            SwapThresholdType.PERCENTAGE_AND_FIXED ->
                backToBackAdRevenue > fixedReference && backToBackAdRevenue > percentageReference
        }
    }

    private fun calculateTotalRevenue(adsUnits: List<IWildFullScreenAd>): Double =
        adsUnits.sumOf { it.revenue }

    /** Merges two lists of ad units, highest revenue first; on equal revenue the placement-type ad comes first. */
    private fun mergeByRevenue(
        placementTypeAds: List<IWildFullScreenAd>,
        otherTypeAds: List<IWildFullScreenAd>,
    ): List<IWildFullScreenAd> {
        // The cache controllers order by effective score (revenue × multipliers), not by revenue.
        @Suppress("NAME_SHADOWING") val placementTypeAds = placementTypeAds.sortedByDescending { it.revenue }
        @Suppress("NAME_SHADOWING") val otherTypeAds = otherTypeAds.sortedByDescending { it.revenue }
        val merged = ArrayList<IWildFullScreenAd>(otherTypeAds.size + placementTypeAds.size)
        var i = 0
        var j = 0

        // Two-pointer merge: an other-type ad is taken only when strictly richer, so ties favour
        // the placement type; placement [3, 1] and other [2, 2] merge to [3, 2, 2, 1].
        while (i < placementTypeAds.size && j < otherTypeAds.size) {
            if (otherTypeAds[j].revenue > placementTypeAds[i].revenue) {
                merged.add(otherTypeAds[j])
                j++
            } else {
                merged.add(placementTypeAds[i])
                i++
            }
        }

        // At most one list has ads left here, and they are already in descending revenue order.
        merged.addAll(placementTypeAds.subList(i, placementTypeAds.size))
        merged.addAll(otherTypeAds.subList(j, otherTypeAds.size))

        return merged
    }

    /**
     * adsToShow is set only for the threshold-met and placement-not-ready outcomes, and the
     * blocked fields only for AD_NET_BLACKLISTED.
     */
    private class Evaluation(
        val state: AdStrategyState,
        val revenue: Double,
        val adsToShow: List<IWildFullScreenAd>? = null,
        val blockedNetwork: String? = null,
        val blockedTerm: String? = null,
    )
}
