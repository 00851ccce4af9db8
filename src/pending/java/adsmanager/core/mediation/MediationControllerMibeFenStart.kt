package adsmanager.core.mediation

import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.mibefen.MibeFenController

/**
 * Starts MibeFen with [config] for the mediation set in [adsConfig].
 */
class MediationControllerMibeFenStart(
    @JvmField val mibeFen: MibeFenController,
    @JvmField val config: MibeFenConfig,
    @JvmField val adsConfig: WildAdsConfig,
) {
    /**
     * Only adsConfig.mediation is read here; the rest of the config is ignored.
     */
    suspend operator fun invoke() {
        mibeFen.start(config, adsConfig.mediation)
    }
}
