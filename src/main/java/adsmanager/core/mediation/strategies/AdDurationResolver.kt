package adsmanager.core.mediation.strategies

import adsmanager.core.api.AdType
import adsmanager.core.configuration.CostAdjustedConfig

/**
 * Resolves the effective duration (seconds) an ad-network occupies when shown.
 *
 * Lookup order (keys matched case-insensitively):
 * 1. [CostAdjustedConfig.durationTable] → `table[ad-type][ad-network]`;
 * 2. fall back to the flat [CostAdjustedConfig.defaultInterstitialDurationSeconds] /
 *    [CostAdjustedConfig.defaultRewardedDurationSeconds] by [AdType].
 *
 * [AdDuration.fromTable] tells the caller whether the result came from the table
 * or fell back to a default.
 */
internal object AdDurationResolver {

    /** Compiled-in last-resort default used when neither the table nor the config's default answers. */
    private val DEFAULT_FALLBACK = mapOf(
        AdType.INTERSTITIAL to 22.0,
        AdType.REWARDED to 40.0,
    )

    fun resolve(config: CostAdjustedConfig, adType: AdType, network: String): AdDuration {
        val configDefault = when (adType) {
            AdType.REWARDED -> config.defaultRewardedDurationSeconds
            else -> config.defaultInterstitialDurationSeconds
        }
        // Keys match case-insensitively and only the network is trimmed; if keys differ only in
        // case, the first in map iteration order wins.
        val fromTable = config.durationTable.entries
            .firstOrNull { it.key.equals(adType.name, ignoreCase = true) }
            ?.value?.entries
            ?.firstOrNull { it.key.equals(network.trim(), ignoreCase = true) }
            ?.value
        // A zero or negative table entry counts as missing.
        if (fromTable != null && fromTable > 0) return AdDuration(fromTable, fromTable = true)
        // E.g. REWARDED with a config default of 0 gives 40.0; the 22.0 literal applies only to ad
        // types absent from DEFAULT_FALLBACK.
        val fallback = configDefault.takeIf { it > 0 } ?: DEFAULT_FALLBACK[adType] ?: 22.0
        return AdDuration(fallback, fromTable = false)
    }
}
