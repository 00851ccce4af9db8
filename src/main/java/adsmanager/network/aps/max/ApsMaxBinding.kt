package adsmanager.network.aps.max

import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.aps.ApsNetwork
import adsmanager.core.mediation.aps.IApsMediationBinding

/**
 * APS bidding inside AppLovin MAX mediation (mediation = MAX, network = MAX).
 */
class ApsMaxBinding : IApsMediationBinding {
    /**
     * Both values are MAX: the APS network is the same one as the mediation that hosts it.
     */
    override val mediation: MediationId = MediationId.MAX
    override val apsNetwork: ApsNetwork = ApsNetwork.MAX
}
