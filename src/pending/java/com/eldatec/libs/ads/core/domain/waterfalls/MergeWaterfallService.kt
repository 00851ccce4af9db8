/*
 * Builds the primary and fallback ad lists for an ad type from the waterfall repository. Each
 * waterfall's definitions become indexed entries, and only the primary list gets the auction's
 * cached bid inserted. Every entry is then checked against the show-ad policy, and cache-requiring
 * ad types drop entries without a cache. Each result keeps its source waterfall and, when no entry
 * passes the policy, the first rejection reason.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.PolicyComplianceService
import com.eldatec.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.WaterfallsRepo
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.auctions.Auction
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess

class MergeWaterfallService(
    private val waterfalls: WaterfallsRepo,
    private val policyComplianceService: PolicyComplianceService,
    private val adsConfig: AdsConfig
) {

    /**
     * Only the non-fallback waterfall is merged with the auction, so the fallback list never
     * contains a bid entry.
     */
    fun mergeEntries(adType: AdType): MergeWaterfallResult {
        val waterfallEntries = waterfalls.getWaterfallFor(adType, false).toMergedCachedEntries(waterfalls.getAuctionFor(adType))
        val fallbackWaterfallEntries = waterfalls.getWaterfallFor(adType, true).toMergedCachedEntries()

        return MergeWaterfallResultSuccess(waterfallEntries, fallbackWaterfallEntries)
    }

    /**
     * Entries keep their original index, so an inserted bid shifts later list positions without
     * changing their recorded positions.
     */
    private fun Waterfall.toMergedCachedEntries(auction: Auction? = null): MergedCachedEntries {
        var entriesWithCache = this.definitions.mapIndexed { i, it -> MergedEntry(i, it) }.toMutableList()

        // Insert the auction's cached bid at its position, clamped to the end of the waterfall
        auction?.bidOrCache?.let { cache ->
            auction.cacheWaterfallDefinition?.let {
                val entry = MergedEntry(
                    cache.waterfallPosition,
                    originalWaterfallEntry = it
                )

                // Example: with 3 definitions, position 5 clamps to index 3 and appends, while
                // position 1 goes before original entry 1.
                entriesWithCache.add(
                    index = min(cache.waterfallPosition, this.definitions.size),
                    element = entry
                )
            }
        }

        // Uses the waterfall's own ad type and fallback flag, not the caller's argument.
        val (entries, disabledByPolicyReason) = entriesWithCache.applyPolicies(adType = adType, isFallBack = isFallback)

        // If the type requires caching, entries without a cache are dropped after the policy pass,
        // so reasonForEmpty can be null while the list is empty.
        entriesWithCache =
          entries.filter { it.hasCache() || !adType.shouldCache() }
            .toMutableList()

        return MergedCachedEntries(
            entries = entriesWithCache,
            originalWaterfall = this,
            reasonForEmpty = disabledByPolicyReason
        )
    }

    /**
     * A null or out-of-range position yields rhs, the list end.
     */
    private fun min(lhs: Int?, rhs: Int): Int =
        if (lhs == null || lhs > rhs) rhs else lhs

    private fun List<MergedEntry>.applyPolicies(adType: AdType, isFallBack: Boolean): Pair<List<MergedEntry>, DisplayFailedReason?> {
        var disableReasons = mutableListOf<DisplayFailedReason>()
        var validEntries = mutableListOf<MergedEntry>()

        // An empty input returns EMPTY_WATERFALL without consulting the policy service.
        if (this.isEmpty()) return validEntries to DisplayFailedReason.EMPTY_WATERFALL

        for (entry in this) {
            // Each entry is judged separately, because the policy depends on its real-time-bidding
            // flag.
            when (val policyResult: ShowAdPolicyResult = policyComplianceService.shouldShowAd(adType, adsConfig, isFallBack, entry.originalWaterfallEntry.isRealTimeBidding)) {
                is ShowAdPolicySuccess -> {
                    validEntries.add(entry)
                }

                is ShowAdPolicyReject -> {
                    disableReasons.add(policyResult.displayFailedReason)
                }
            }
        }

        // A reason is reported only when every entry was rejected, and then it is the first
        // entry's rejection.
        val disabledByPolicyReason = when {
            validEntries.isNotEmpty() -> { null }
            else -> disableReasons.firstOrNull()
        }

        return validEntries to disabledByPolicyReason
    }
}
