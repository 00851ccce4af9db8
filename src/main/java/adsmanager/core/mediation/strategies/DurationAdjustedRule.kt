/*
 * Chooses what to serve for one ad opportunity by scoring each candidate as revenue times a decay
 * of its duration, then pitting the best single ad against the best multi-ad chain. decide first
 * builds a Verdict per candidate from the opportunity kind, the swap toggle and the displacement
 * threshold. Eligible candidates compete for the champion, and inChain candidates are combined
 * into chains of 2 up to maxChainLength whose kind mix the Toggles allow. Every comparison uses
 * one order: higher score, then shorter duration, then higher revenue.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.configuration.DurationDecayShape
import kotlin.math.exp

// Duration-decayed revenue argmax: value = revenue * decay(durationSeconds), single ads or chains.
object DurationAdjustedRule {

    // ln(2)
    private const val LN2 = 0.6931471805599453

    /**
     * swap lets a candidate of the other kind compete; intInt, intRv and rvRv permit chains of
     * only non-rewarded, mixed, or only rewarded candidates.
     */
    data class Toggles(
        val swap: Boolean = false,
        val intInt: Boolean = false,
        val intRv: Boolean = false,
        val rvRv: Boolean = false,
    )

    data class Candidate(
        val rewarded: Boolean,
        val revenue: Double,
        val durationSeconds: Double,
        // revenue must exceed this (scaled by the banner displacement threshold) on non-rewarded opportunities.
        val displacedCost: Double,
        // on non-rewarded opportunities: keeps the candidate out of chains and out of the swap path.
        val barred: Boolean = false,
        // keeps the candidate out of chains only.
        val chainBlocked: Boolean = false,
    )

    /**
     * Per-candidate result in candidate order: eligible allows being champion, inChain allows
     * joining a chain, and capable alone only separates FLOOR from NO_CAPABLE.
     */
    data class Verdict(
        val score: Double,
        val capable: Boolean,
        val eligible: Boolean,
        val inChain: Boolean,
    )

    /**
     * A half-life of zero or less disables that shape's decay; maxChainLength below 2 evaluates no
     * chains.
     */
    data class Params(
        val exponentialHalfLifeSeconds: Double = 44.0,
        val decayShape: DurationDecayShape = DurationDecayShape.EXPONENTIAL,
        val hyperbolicHalfLifeSeconds: Double = 23.0,
        // chain-path-only: added once per extra ad in a chain.
        val backToBackExtraAdTimePenaltySeconds: Double = 0.0,
        val bannerDisplacementPercentageThreshold: Double = 0.0,
        val maxChainLength: Int = 2,
    )

    data class Chain(
        val ads: List<Int>,
        val score: Double,
    )

    enum class Reason(val token: String) {
        ARGMAX("argmax"),
        FLOOR("floor"),
        NO_CAPABLE("no_capable"),
        EMPTY_CACHE("empty_cache"),
    }

    /**
     * champion and bundle are kept even when the other wins; chainsEvaluated counts only
     * combinations that passed the toggle check.
     */
    data class Plan(
        val serve: List<Int>,
        val reason: Reason,
        val verdicts: List<Verdict>,
        val champion: Int?,
        val bundle: Chain?,
        val chainsEvaluated: Int,
    )

    /**
     * Halves at the chosen half-life: exponential with 44 gives 0.5 at 44 s and 0.25 at 88 s,
     * hyperbolic with 23 gives 0.5 at 23 s but only 23/69 ≈ 0.33 at 46 s.
     */
    private fun decay(params: Params, waitSeconds: Double): Double =
        if (params.decayShape == DurationDecayShape.HYPERBOLIC) {
            if (params.hyperbolicHalfLifeSeconds <= 0) 1.0
            else params.hyperbolicHalfLifeSeconds / (params.hyperbolicHalfLifeSeconds + waitSeconds)
        } else {
            if (params.exponentialHalfLifeSeconds <= 0) 1.0
            else exp(-LN2 * waitSeconds / params.exponentialHalfLifeSeconds)
        }

    private fun allowed(toggles: Toggles, candidates: List<Candidate>, ix: List<Int>): Boolean {
        val placements = ix.count { candidates[it].rewarded }
        return when {
            placements == 0 -> toggles.intInt
            placements == ix.size -> toggles.rvRv
            else -> toggles.intRv
        }
    }

    /**
     * A full tie returns false, so the incumbent stays.
     */
    private fun beats(cs: Double, cd: Double, cr: Double, bs: Double, bd: Double, br: Double): Boolean =
        cs > bs || (cs == bs && (cd < bd || (cd == bd && cr > br)))

    private fun singleBeats(verdicts: List<Verdict>, candidates: List<Candidate>, i: Int, j: Int): Boolean =
        beats(
            verdicts[i].score, candidates[i].durationSeconds, candidates[i].revenue,
            verdicts[j].score, candidates[j].durationSeconds, candidates[j].revenue,
        )

    /**
     * Recurses on whether the head is included and appends it last, so [0, 1, 2] with k = 2 yields
     * [2, 1], [2, 0], [1, 0].
     */
    private fun <T> combinations(items: List<T>, k: Int): List<List<T>> {
        if (k == 0) return listOf(emptyList())
        if (items.size < k) return emptyList()
        val head = items.first()
        val withHead = combinations(items.drop(1), k - 1).map { it + head }
        return combinations(items.drop(1), k) + withHead
    }

    fun decide(candidates: List<Candidate>, rewardedOpportunity: Boolean, toggles: Toggles, params: Params): Plan {
        val scores = candidates.map { c ->
            val sameKind = c.rewarded == rewardedOpportunity
            val notEligible = !rewardedOpportunity && c.barred
            // A threshold of 0.1 with displacedCost 2.0 requires revenue above 2.2; rewarded
            // opportunities skip the check.
            val passesDisplacement = rewardedOpportunity
                || c.revenue > (1 + params.bannerDisplacementPercentageThreshold) * c.displacedCost
            // a candidate of the other kind is capable only through a swap, and not when barred
            val capable = sameKind || (toggles.swap && !notEligible)
            // inChain ignores capable and looks only at barred, chainBlocked and displacement.
            Verdict(c.revenue * decay(params, c.durationSeconds), capable,
                capable && passesDisplacement, !notEligible && !c.chainBlocked && passesDisplacement)
        }

        // ties keep the earlier index
        val champion = candidates.indices.filter { scores[it].eligible }
            .reduceOrNull { i, j -> if (singleBeats(scores, candidates, j, i)) j else i }

        // These are read only once bestCombo is set, so their zero starts never decide a
        // comparison.
        var bestScore = 0.0
        var bestDur = 0.0
        var bestRev = 0.0
        var bestCombo: List<Int>? = null
        var chains = 0
        val chainCandidates = candidates.indices.filter { scores[it].inChain }
        for (k in 2..params.maxChainLength) {
            for (combo in combinations(chainCandidates, k)) {
                if (!allowed(toggles, candidates, combo)) continue
                chains++
                val dur = combo.sumOf { candidates[it].durationSeconds }
                val rev = combo.sumOf { candidates[it].revenue }
                // Two 10 s ads earning 1.0 each with a 4 s penalty wait 24 s, scoring 2.0 × 0.685
                // ≈ 1.37 under the default exponential decay.
                val score = rev * decay(params, dur + params.backToBackExtraAdTimePenaltySeconds * (k - 1))
                // Ties keep the first chain evaluated.
                if (bestCombo == null || beats(score, dur, rev, bestScore, bestDur, bestRev)) {
                    bestScore = score
                    bestDur = dur
                    bestRev = rev
                    // best single ad first
                    bestCombo = combo.sortedWith { a, b ->
                        when {
                            // sortedWith is stable, so fully tied ads keep their order.
                            singleBeats(scores, candidates, a, b) -> -1
                            singleBeats(scores, candidates, b, a) -> 1
                            else -> 0
                        }
                    }
                }
            }
        }
        val bundle = bestCombo?.let { Chain(it, bestScore) }

        val serve: List<Int>
        val reason: Reason
        when {
            // On a full tie with the chain's total duration and revenue, the single champion is
            // served.
            bundle != null && (champion == null
                || beats(bundle.score, bestDur, bestRev, scores[champion].score, candidates[champion].durationSeconds, candidates[champion].revenue)) -> {
                serve = bundle.ads
                reason = Reason.ARGMAX
            }
            champion != null -> {
                serve = listOf(champion)
                reason = Reason.ARGMAX
            }
            candidates.isEmpty() -> {
                serve = emptyList()
                reason = Reason.EMPTY_CACHE
            }
            // Here no candidate is eligible: FLOOR means some were capable but failed
            // displacement.
            scores.any { it.capable } -> {
                serve = emptyList()
                reason = Reason.FLOOR
            }
            else -> {
                serve = emptyList()
                reason = Reason.NO_CAPABLE
            }
        }
        return Plan(serve, reason, scores, champion, bundle, chains)
    }
}
