package adsmanager.core.mediation

import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.mibefen.MibeFenController

/**
 * Starts the MibeFen SDK.
 *
 * @param mibeFen Controller that starts the MibeFen SDK.
 * @param config MibeFen configuration.
 * @param adsConfig Global WildAds configuration used to forward mediation context.
 */
fun startMibeFen(
    mibeFen: MibeFenController,
    config: MibeFenConfig,
    adsConfig: WildAdsConfig,
) = mibeFen.start(config, adsConfig.mediation)
