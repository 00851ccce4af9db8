/*
 * Function value holding a CampaignAttributionImpl and passing every attribution it is invoked
 * with to raiseAttributionAvailable.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

internal class StartPollingRaiser(
    private val impl: CampaignAttributionImpl,
) : (CampaignAttributionData) -> Unit {
    override fun invoke(attribution: CampaignAttributionData) {
        impl.raiseAttributionAvailable(attribution)
    }
}
