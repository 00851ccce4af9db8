/*
 * Builds the entries to try for an ad type by merging the configured waterfall with the auction's
 * bid entry, passing them through policy checks and, for ad types that cache, keeping only entries
 * already cached. mergeEntries drives the flow: it reads the waterfall and auction, inserts the
 * bid entry, calls applyPolicies, then filters by cache status. The result carries a failure
 * reason when nothing survives the policies.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.WaterfallsRepo
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess

class MergeWaterfallService(
    private val waterfalls: WaterfallsRepo,
    private val policyComplianceService: PolicyComplianceService,
    private val adsConfig: AdsConfig,
    private val getAuction: GetAuction,
) {
    /**
     * Keeps each entry the policy service accepts for its real-time-bidding flag; the reason is
     * null unless every entry was rejected, and then it is the first rejection's reason.
     */
    private fun applyPolicies(
        entries: List<MergedEntry>,
        adType: AdType,
    ): Pair<List<MergedEntry>, DisplayFailedReason?> {
        val result = mutableListOf<MergedEntry>()
        val failedPolicySet = mutableListOf<DisplayFailedReason>()
        // With no entries the reason depends on configuration: NO_AD_AVAILABLE when RTB is
        // enabled, otherwise EMPTY_WATERFALL.
        if (entries.isEmpty()) {
            return Pair(
                result,
                if (adsConfig.isRtbEnabled()) {
                    DisplayFailedReason.NO_AD_AVAILABLE
                } else {
                    DisplayFailedReason.EMPTY_WATERFALL
                },
            )
        }
        entries.forEach { entry ->
            val realTimeBidding = entry.originalWaterfallEntry.isRealTimeBidding

            when (val policyResult = policyComplianceService.shouldShowAd(adType, realTimeBidding)) {
                is ShowAdPolicySuccess -> result.add(entry)
                is ShowAdPolicyReject -> failedPolicySet.add(policyResult.displayFailedReason)
            }
        }
        val firstRejectionPolicyResultType = if (result.isNotEmpty()) null else failedPolicySet.firstOrNull()
        return Pair(result, firstRejectionPolicyResultType)
    }

    /**
     * Returns lhs when it is non-null and smaller than rhs, else rhs; for example (5, 3) gives 3,
     * (null, 3) gives 3 and (1, 3) gives 1.
     */
    private fun minNullable(lhs: Int?, rhs: Int) = lhs.let { value ->
        when {
            value != null && value < rhs -> value
            else -> rhs
        }
    }

    fun mergeEntries(
        adType: AdType,
    ): MergedCachedEntries {
        val originalWaterfall = waterfalls.getWaterfallFor(adType)
        val auction = getAuction(adType)

        val mergedWithWaterfallData = originalWaterfall.definitions.withIndex()
            .map { (index, waterfallDefinition) -> MergedEntry(index, waterfallDefinition) }
            .toMutableList()

        // Banners use the auction's current bid; other ad types use the cached bid
        val bid = when (originalWaterfall.adType) {
            AdType.BANNER -> auction?.getBid()
            else -> auction?.getCachedBid()
        }
        val waterfallDefinition = when (originalWaterfall.adType) {
            AdType.BANNER -> auction?.getBannerRtbWaterfallDefinition()
            else -> auction?.getCacheWaterfallDefinition()
        }
        if (bid != null && waterfallDefinition != null) {
            val waterfallBid = MergedEntry(bid.waterfallPosition, waterfallDefinition)
            // Clamping the bid position to the waterfall size keeps the insert index in range, so
            // a position past the end appends the bid entry.
            mergedWithWaterfallData.add(minNullable(bid.waterfallPosition, originalWaterfall.definitions.size), waterfallBid)
        }
        val (mergedEntries, failedPolicyResultType) = applyPolicies(mergedWithWaterfallData, originalWaterfall.adType)
        val filteredEntries = mergedEntries.filter {
            // Ad types that cache keep only entries whose ad is ready; other ad types keep every
            // entry that passed the policies.
            it.isCached || (originalWaterfall.adType.shouldCache() == false)
        }
        return MergedCachedEntries(filteredEntries, originalWaterfall, false, failedPolicyResultType)
    }
}
