/*
 * Scores an ad as its revenue times a combined multiplier, which is the creative multiplier times
 * the ad-network multiplier, each read from the current configuration. Until
 * onConfigurationChanged supplies a configuration, both multipliers are 1.0, so the score equals
 * the raw revenue. Boosted creative ids only accumulate and are handed to the configuration's
 * creative lookup.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.AdScoreMultipliers
import adsmanager.core.api.AdNetwork
import adsmanager.core.configuration.EcpmMultiplierConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.WildAdInfo

class EcpmMultiplierCalculator : IEcpmMultiplierCalculator {

    @Volatile
    private var config: EcpmMultiplierConfig? = null

    @Volatile
    private var boostedCreativeIds: Set<String> = emptySet()

    /**
     * Guards only the read-modify-write in setCreativeIds so concurrent calls keep each other's
     * ids; readers use the volatile set without locking.
     */
    private val creativeIdsLock = Any()

    /**
     * Multiplier for [adInfo]'s ad network; [AdNetwork.UNKNOWN] when there is none.
     */
    override fun adNetworkMultiplier(adInfo: WildAdInfo?): Double {
        val config = this.config ?: return 1.0
        return config.multiplierFor(adInfo?.adNetwork ?: AdNetwork.UNKNOWN)
    }

    override fun creativeMultiplier(adInfo: WildAdInfo?): Double {
        val config = this.config ?: return 1.0
        return config.creativeMultiplierFor(adInfo?.creativeId, boostedCreativeIds)
    }

    override fun ecpmMultiplier(adInfo: WildAdInfo?): Double {
        // creativeMultiplier × adNetworkMultiplier
        return creativeMultiplier(adInfo) * adNetworkMultiplier(adInfo)
    }

    /**
     * Null info or null revenue scores 0.0; revenue 2.0 with multipliers 1.5 and 2.0 scores 6.0.
     */
    override fun getEffectiveScore(adInfo: WildAdInfo?): Double =
        (adInfo?.revenue ?: 0.0) * ecpmMultiplier(adInfo)

    override fun multipliersFor(adInfo: WildAdInfo?): AdScoreMultipliers {
        // Each multiplier is read once, so the combined value always equals the product of the two
        // reported parts.
        val creative = creativeMultiplier(adInfo)
        val adNetwork = adNetworkMultiplier(adInfo)
        return AdScoreMultipliers(
            creative,
            adNetwork,
            creative * adNetwork,
        )
    }

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        config = newConfig.ecpmMultiplierConfig
    }

    /**
     * Adds the non-blank [ids] to the boosted creative set.
     */
    override fun setCreativeIds(ids: List<String>) {
        val incoming = ids.filter { it.isNotBlank() }
        if (incoming.isEmpty()) return
        // A new set is assigned rather than mutated, so readers never see a partly updated set.
        synchronized(creativeIdsLock) {
            boostedCreativeIds = boostedCreativeIds + incoming
        }
    }
}
