package adsmanager.core.mediation.aps

import adsmanager.core.configuration.ApsConfig
import android.content.Context

/**
 * Contrat du loader d'enchères APS, implémenté par un module optionnel et chargé au runtime via
 * ServiceLoader.
 */
internal interface IApsBidLoader {
    /**
     * The controller calls this at most once, with the config from initialize. A throw here is
     * reported and the session state becomes init_failed.
     */
    fun initialize(context: Context, config: ApsConfig)
    fun loadBid(request: ApsBidRequest, onComplete: (ApsBid) -> Unit)
}
