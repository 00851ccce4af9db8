/*
 * Picks which ads to serve for an interstitial slot or a rewarded placement from a list of scored
 * candidates, using no I/O or shared state. Both decide functions first scan the candidates once
 * to find the best interstitials and rewardeds by value, which is revenue minus displaced banner
 * cost. They then weigh single ads against back-to-back chains built by chains and checked by a
 * multiplier gate. Each returns a Plan of candidate indices with a Reason and the gate outcomes.
 * The interstitial decision also applies the banner-displacement floor and the swap rule, while
 * the rewarded decision keeps whichever option is worth the most.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.api.AdType

/**
 * Pure banner-aware selection rules: swap, back-to-back chains and the banner-displacement
 * floor. No network calls or ad-load awaiting here, so the whole decision is unit-testable in
 * isolation. An ad only wins if its revenue beats the banner revenue it displaces.
 */
internal object BannerAdjustedRule {

    /** A candidate ad: its type, its revenue and the banner revenue it would displace. */
    data class Candidate(
        val adType: AdType,
        val revenue: Double,
        val displacedCost: Double,
        /** False keeps the candidate out of every plan. */
        val viable: Boolean = true,
        /** False if the ad can't be part of a back-to-back chain. */
        val chainable: Boolean = true,
    ) {
        /**
         * This is the net gain over the banner: revenue 3.0 with displacedCost 1.0 gives 2.0. It
         * goes negative when the ad earns less than the banner it pushes out, and every ranking in
         * both decisions orders by it.
         */
        val value: Double get() = revenue - displacedCost
    }

    enum class Reason(val token: String) {
        /**
         * Set when the single best floor-clearing interstitial is served because neither a swap
         * nor a chain won.
         */
        HIGHEST_INTERSTITIAL("highest_cave_interstitial"),
        /** An interstitial cleared the floor but a rewarded was served in its place. */
        SWAP("swap_rule"),
        /** No interstitial cleared the floor; a rewarded was served instead. */
        INVOLUNTARY_SWAP("involuntary_swap"),
        /**
         * Set when a chain of two or more ads is served, in either decision.
         */
        BACK_TO_BACK("b2b_rule"),
        /**
         * Set when swap is on and a viable rewarded existed, but no rewarded cleared the floor, so
         * the interstitial is served.
         */
        FLOOR_BLOCKED_SWAP("floor_blocked_swap"),
        /**
         * In the interstitial decision, a rewarded cleared the floor while swap was off and no
         * interstitial did, so nothing is served. In the rewarded decision, it marks an empty
         * serve list.
         */
        SWAP_DISABLED("swap_disabled"),
        /**
         * Set when nothing cleared the floor and nothing is served.
         */
        FLOORED_ALL("floored_all"),
        /**
         * Set when a single ad wins on a rewarded placement.
         */
        RV_PLACEMENT_ARGMAX("rv_placement_argmax"),
        /**
         * Set when the rewarded placement has no viable rewarded or interstitial.
         */
        NO_FILL("no_fill"),
    }

    /** The controls for one decision. */
    data class Settings(
        val bannerDisplacementPercentageThreshold: Double = 0.0,
        val swapMultiplier: Double = 1.5,
        val backToBackMultiplier: Double = 1.75,
        val swapEnabled: Boolean = false,
        val backToBackEnabled: Boolean = false,
        /** Allows a rewarded as a follow-up link in an interstitial-led chain. */
        val backToBackRewardedEnabled: Boolean = false,
        val rewardedTwoInterstitialsEnabled: Boolean = false, // interstitial-only chains on a rewarded placement
        val rewardedInChainEnabled: Boolean = false,          // rewarded-led chains on a rewarded placement
        /** Allows an interstitial as a follow-up link in a rewarded-led chain. */
        val rewardedChainInterstitialsEnabled: Boolean = true,
        val rewardedInterstitialEnabled: Boolean = true,      // an interstitial may serve a rewarded placement
        val maxChainLength: Int = 2,                          // longest chain built; below 2 disables chains
    )

    /**
     * A chain passes when its revenue covers its cost, net of the reference ad's own displaced
     * cost, plus a premium on the reference ad's revenue.
     */
    private fun clearsChainGate(
        shownRevenue: Double,
        shownCost: Double,
        reference: Candidate,
        premium: Double,
    ): Boolean {
        /**
         * Example: a chain cost of 1.5, a reference displacedCost of 0.5, a reference revenue of
         * 2.0 and a premium of 1.75 give a floor of 1.0 + 3.5 = 4.5. A chain revenue of exactly
         * 4.5 passes, since the check is inclusive.
         */
        val chainFloor = (shownCost - reference.displacedCost) + reference.revenue * premium
        return shownRevenue >= chainFloor
    }

    /**
     * Banner-displacement floor: an ad clears it when its revenue beats the displaced banner
     * revenue by more than the threshold fraction.
     */
    fun clearsFloor(
        revenue: Double,
        displacedCost: Double,
        bannerDisplacementPercentageThreshold: Double,
    ): Boolean = revenue > (bannerDisplacementPercentageThreshold + 1.0) * displacedCost

    /** The ads chosen for one slot, in show order, plus the ranked indices and gate outcomes behind the choice. */
    data class Plan(
        val serve: List<Int> = emptyList(),
        val interstitial: Int = -1,
        val secondInterstitial: Int = -1,
        val rewarded: Int = -1,
        /** Set only by [decideRewarded]; interstitial plans keep `secondRewarded == -1`. */
        val secondRewarded: Int = -1,
        val reason: Reason? = null,
        /** Whether the swap rule was evaluated and whether it passed. */
        val swapGate: Gate = Gate(),
        val backToBackGate: Gate = Gate(),
    )

    /** Did we actually evaluate a gate, and did it pass. */
    data class Gate(val evaluated: Boolean = false, val passed: Boolean = false) {
        /**
         * An unevaluated gate never counts as cleared, even though passed defaults to false
         * anyway.
         */
        val cleared: Boolean get() = evaluated && passed
    }

    /**
     * Candidate chains of length 2..[maxLength]: the [lead] (if any) followed by the best pool
     * entries by value, rewarded first on ties. Lengths the pool can't fill are skipped.
     */
    private fun chains(candidates: List<Candidate>, lead: Int, pool: List<Int>, maxLength: Int): List<List<Int>> {
        // The sort is stable, so candidates with equal value and equal type keep their pool order.
        // Each chain is a prefix of this one ranking, so only greedy chains are tried, never every
        // combination.
        val ranked = pool.sortedWith(
            compareByDescending<Int> { candidates[it].value }
                .thenBy { if (candidates[it].adType == AdType.REWARDED) 0 else 1 },
        )
        // A lead of -1 means no lead, so every link comes from the pool.
        val prefix = if (lead >= 0) listOf(lead) else emptyList()
        // When maxLength is below 2 the range is empty and no chains are built. Example: lead 3
        // with ranked [5, 1] and maxLength 4 gives [3, 5] and [3, 5, 1], and length 4 is skipped
        // because it would need three pool entries.
        return (2..maxLength).mapNotNull { length ->
            val needed = length - prefix.size
            if (ranked.size < needed) null else prefix + ranked.take(needed)
        }
    }

    /**
     * This is the summed banner revenue displaced by every ad in the list.
     */
    private fun List<Int>.cost(candidates: List<Candidate>): Double = sumOf { candidates[it].displacedCost }

    /**
     * This equals revenue minus cost for the list, and it is the measure used to compare chains.
     */
    private fun List<Int>.netValue(candidates: List<Candidate>): Double = sumOf { candidates[it].value }

    private fun List<Int>.revenue(candidates: List<Candidate>): Double = sumOf { candidates[it].revenue }

    /**
     * The interstitial-slot decision: the highest-value interstitial that clears the floor, a
     * swap to a passing rewarded, or a back-to-back chain led by the interstitial.
     */
    fun decideInterstitial(candidates: List<Candidate>, settings: Settings): Plan {
        // All index variables use -1 for "none". Only floor-clearing candidates can fill
        // interstitial, secondInterstitial and rewarded.
        var interstitial = -1
        var secondInterstitial = -1
        var rewarded = -1
        // anyViable counts candidates of every type, including types neither branch ranks.
        var anyViable = false
        // This tracks a viable rewarded even if it failed the floor. It is what separates
        // FLOOR_BLOCKED_SWAP from HIGHEST_INTERSTITIAL.
        var anyRewardedViable = false
        candidates.forEachIndexed { index, candidate ->
            anyViable = anyViable || candidate.viable
            val clears = candidate.viable && clearsFloor(
                candidate.revenue,
                candidate.displacedCost,
                settings.bannerDisplacementPercentageThreshold,
            )
            if (candidate.adType == AdType.REWARDED) {
                anyRewardedViable = anyRewardedViable || candidate.viable
                // The comparison is strict, so on equal value the earlier index stays.
                if (clears && (rewarded < 0 || candidate.value > candidates[rewarded].value)) {
                    rewarded = index
                }
            } else if (candidate.adType == AdType.INTERSTITIAL && clears) {
                if (interstitial < 0 || candidate.value > candidates[interstitial].value) {
                    // The previous best is demoted to second place so the two top interstitials
                    // are both kept.
                    secondInterstitial = interstitial
                    interstitial = index
                } else if (secondInterstitial < 0 || candidate.value > candidates[secondInterstitial].value) {
                    secondInterstitial = index
                }
            }
        }
        val plan = Plan(interstitial = interstitial, secondInterstitial = secondInterstitial, rewarded = rewarded)

        // This recomputes the floor check for every type, rewarded included, so the chain pool can
        // draw on any floor-clearing candidate.
        val eligible = candidates.map {
            it.viable && clearsFloor(it.revenue, it.displacedCost, settings.bannerDisplacementPercentageThreshold)
        }

        // When no candidate is viable, the ranked indices are returned with an empty serve list, a
        // null reason and unevaluated gates.
        if (!anyViable) return plan

        // Swap rule: the rewarded must cover its own cost net of the interstitial's, plus a
        // premium on the interstitial's revenue.
        val swapGate = if (settings.swapEnabled && rewarded >= 0 && interstitial >= 0) {
            val rewardedCandidate = candidates[rewarded]
            val interstitialCandidate = candidates[interstitial]
            Gate(
                true,
                rewardedCandidate.revenue >= rewardedCandidate.displacedCost - interstitialCandidate.displacedCost +
                    interstitialCandidate.revenue * settings.swapMultiplier,
            )
        } else {
            Gate()
        }

        // Chains are led by the best interstitial. Follow-ups must clear the floor and be
        // chainable, and non-interstitials may follow only when backToBackRewardedEnabled is set.
        val chainOptions = if (settings.backToBackEnabled && interstitial >= 0 && candidates[interstitial].chainable) {
            chains(
                candidates,
                interstitial,
                candidates.indices.filter {
                    it != interstitial && eligible[it] && candidates[it].chainable &&
                        (candidates[it].adType == AdType.INTERSTITIAL || settings.backToBackRewardedEnabled)
                },
                settings.maxChainLength,
            )
        } else {
            emptyList()
        }
        // A chain passes when its revenue beats the lead's premium revenue plus the follow-ups' cost.
        val b2b = chainOptions
            .filter { chain ->
                chain.revenue(candidates) >=
                    candidates[interstitial].revenue * settings.backToBackMultiplier + chain.drop(1).cost(candidates)
            }
            .maxByOrNull { it.netValue(candidates) }
        // The gate counts as evaluated only when at least one chain could be built.
        val backToBackGate = if (chainOptions.isEmpty()) Gate() else Gate(true, b2b != null)

        // When no interstitial cleared the floor, any floor-clearing rewarded qualifies without a
        // gate, which gives an involuntary swap.
        val swapQualifies = settings.swapEnabled && rewarded >= 0 && (interstitial < 0 || swapGate.cleared)
        // A qualifying swap still has to be worth at least as much as a passing chain.
        val swapOk = swapQualifies && (b2b == null || candidates[rewarded].value >= b2b.netValue(candidates))

        // Branch order sets priority: swap, then chain, then single interstitial, then nothing. A
        // chain can only exist when an interstitial was found.
        val (serve, reason) = when {
            swapOk -> Pair(listOf(rewarded), if (interstitial < 0) Reason.INVOLUNTARY_SWAP else Reason.SWAP)
            b2b != null -> Pair(b2b, Reason.BACK_TO_BACK)
            interstitial >= 0 -> Pair(
                listOf(interstitial),
                if (settings.swapEnabled && anyRewardedViable && rewarded < 0) Reason.FLOOR_BLOCKED_SWAP
                else Reason.HIGHEST_INTERSTITIAL,
            )
            // This case is reached only with no interstitial, because with swap on and no
            // interstitial the swap branch always wins.
            rewarded >= 0 && !settings.swapEnabled -> Pair(emptyList<Int>(), Reason.SWAP_DISABLED)
            else -> Pair(emptyList<Int>(), Reason.FLOORED_ALL)
        }
        return plan.copy(serve = serve, reason = reason, swapGate = swapGate, backToBackGate = backToBackGate)
    }

    /**
     * The rewarded-placement decision: the highest-value viable rewarded (or interstitial, when
     * allowed), unless a chain that clears the back-to-back gate is worth more.
     */
    fun decideRewarded(candidates: List<Candidate>, settings: Settings): Plan {
        // Unlike the interstitial decision, nothing here applies the floor. Viability alone admits
        // a candidate, and the top two of each type are kept by value.
        var rewarded = -1
        var interstitial = -1
        var secondInterstitial = -1
        var secondRewarded = -1
        candidates.forEachIndexed { index, candidate ->
            if (candidate.viable) {
                when (candidate.adType) {
                    AdType.REWARDED -> {
                        if (rewarded < 0 || candidate.value > candidates[rewarded].value) {
                            secondRewarded = rewarded
                            rewarded = index
                        } else if (secondRewarded < 0 || candidate.value > candidates[secondRewarded].value) {
                            secondRewarded = index
                        }
                    }
                    AdType.INTERSTITIAL -> {
                        if (interstitial < 0 || candidate.value > candidates[interstitial].value) {
                            secondInterstitial = interstitial
                            interstitial = index
                        } else if (secondInterstitial < 0 || candidate.value > candidates[secondInterstitial].value) {
                            secondInterstitial = index
                        }
                    }
                    else -> Unit
                }
            }
        }
        val plan = Plan(
            interstitial = interstitial,
            secondInterstitial = secondInterstitial,
            rewarded = rewarded,
            secondRewarded = secondRewarded,
        )
        // Only rewarded and interstitial candidates count toward a fill.
        if (rewarded < 0 && interstitial < 0) return plan.copy(reason = Reason.NO_FILL)

        // Keeps the highest-value option seen so far; the first option always wins an empty slate.
        var serve: List<Int> = emptyList()
        var bestValue = 0.0
        var bestReason: Reason? = null
        // A new option replaces the held one only if it is strictly more valuable, so ties keep
        // the earlier option. The first option is accepted even with a negative value.
        fun consider(list: List<Int>, value: Double, reason: Reason) {
            if (serve.isNotEmpty() && value <= bestValue) return
            serve = list; bestValue = value; bestReason = reason
        }
        // The rewarded is considered first, so a single interstitial must strictly beat it to be
        // served.
        if (rewarded >= 0) consider(listOf(rewarded), candidates[rewarded].value, Reason.RV_PLACEMENT_ARGMAX)
        if (settings.rewardedInterstitialEnabled && interstitial >= 0) {
            consider(listOf(interstitial), candidates[interstitial].value, Reason.RV_PLACEMENT_ARGMAX)
        }

        var backToBackEvaluated = false
        var backToBackPassed = false
        // With a rewarded present, a chain must clear the chain gate against it before it competes.
        fun judge(chain: List<Int>) {
            val chainRevenue = chain.revenue(candidates)
            val chainCost = chain.cost(candidates)
            // Without a viable rewarded, chains skip the gate and compete on value alone.
            if (rewarded >= 0) {
                val passes = clearsChainGate(
                    chainRevenue,
                    chainCost,
                    candidates[rewarded],
                    settings.backToBackMultiplier,
                )
                backToBackEvaluated = true
                // One passing chain is enough for the gate to be reported as passed.
                backToBackPassed = backToBackPassed || passes
                if (!passes) return
            }
            // The chain competes on revenue minus cost, the same measure as netValue.
            consider(chain, chainRevenue - chainCost, Reason.BACK_TO_BACK)
        }

        // This pool only filters on viability and chainability, not on the floor, unlike the
        // interstitial decision's pool.
        val chainable = candidates.indices.filter { candidates[it].viable && candidates[it].chainable }
        // Interstitial-only chains have no lead, so they start with the top-ranked interstitials.
        // They are judged before rewarded-led chains, so they win ties.
        if (settings.rewardedTwoInterstitialsEnabled) {
            for (chain in chains(
                candidates,
                -1,
                chainable.filter { candidates[it].adType == AdType.INTERSTITIAL },
                settings.maxChainLength,
            )) {
                judge(chain)
            }
        }
        // Rewarded-led chains follow the best rewarded with other pool entries, and non-rewarded
        // follow-ups are allowed only when rewardedChainInterstitialsEnabled is set.
        if (settings.rewardedInChainEnabled && rewarded >= 0 && candidates[rewarded].chainable) {
            for (chain in chains(
                candidates,
                rewarded,
                chainable.filter {
                    it != rewarded &&
                        (candidates[it].adType == AdType.REWARDED || settings.rewardedChainInterstitialsEnabled)
                },
                settings.maxChainLength,
            )) {
                judge(chain)
            }
        }

        // The serve list stays empty only with no viable rewarded, single interstitials disallowed
        // and no interstitial-only chain built.
        if (serve.isEmpty()) bestReason = Reason.SWAP_DISABLED
        // backToBackGate counts as evaluated only if some chain met a rewarded reference. Chains
        // judged without one leave it unevaluated.
        return plan.copy(
            serve = serve,
            reason = bestReason,
            backToBackGate = if (backToBackEvaluated) Gate(true, backToBackPassed) else Gate(),
        )
    }
}
