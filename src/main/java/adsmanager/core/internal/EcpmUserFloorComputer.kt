package adsmanager.core.internal

import kotlin.math.floor
import kotlin.math.min

/**
 * Statistics for the ECPM user-parameter floor: the value of a history at the
 * configured percentile, scaled by the minimum show percentage.
 *
 * The percentile is taken over the ascending sorted history (1.0 = highest value)
 * and the minimum show percentage scales the result — floor 0.9 with a 75%
 * minimum show rate yields 0.675. Returns null (no floor) when the percentile
 * is ≤ 0 or the history is too short.
 */
internal object EcpmUserFloorComputer {

    fun computeFloor(
        history: List<Double>,
        percentile: Double,
        minHistory: Int,
        minShowPercentage: Int,
    ): Double? {
        // ≤ 0 disables the floor entirely
        if (percentile <= 0.0) return null
        // With minHistory of 0 or less, an empty history passes and gives a floor of 0.0.
        if (history.size < minHistory) return null
        return userValueAt(percentile = percentile, history = history) * (minShowPercentage / 100.0)
    }

    /**
     * Value of [history] at [percentile] of the ascending sorted values: 1.0 → maximum,
     * intermediate percentiles interpolated linearly between neighbors. 0.0 for an
     * empty history.
     */
    fun userValueAt(percentile: Double, history: List<Double>): Double {
        // Sorts a copy, so the caller's history keeps its order.
        val sorted = history.sorted()
        val maximum = sorted.lastOrNull() ?: return 0.0
        if (sorted.size == 1) return maximum
        // Five values at percentile 0.5 give position 2.0, which is sorted[2]. Four values at 0.5
        // give 1.5, the midpoint of sorted[1] and sorted[2].
        val position = percentile * (sorted.size - 1)
        val lower = floor(position).toInt()
        // The clamp keeps percentile 1.0 on the last index, where fraction is 0.
        val upper = min(lower + 1, sorted.size - 1)
        val fraction = position - lower
        return sorted[lower] + (sorted[upper] - sorted[lower]) * fraction
    }

}
