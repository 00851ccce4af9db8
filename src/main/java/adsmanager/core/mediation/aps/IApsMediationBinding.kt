package adsmanager.core.mediation.aps

import adsmanager.core.configuration.MediationId

/**
 * Binding APS d'une mediation: indique pour quelle mediation il s'applique et à quel réseau
 * l'enchère APS est rattachée.
 */
interface IApsMediationBinding {
    val apsNetwork: ApsNetwork

    /**
     * A binding applies only when this equals the active mediation exactly.
     */
    val mediation: MediationId
}
