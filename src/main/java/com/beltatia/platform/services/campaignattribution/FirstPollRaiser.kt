/*
 * Wraps a CampaignAttributionImpl as a function value that hands each attribution it receives to
 * raiseAttributionAvailable.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

internal class FirstPollRaiser(
    private val impl: CampaignAttributionImpl,
) : (CampaignAttributionData) -> Unit {
    override fun invoke(attribution: CampaignAttributionData) {
        impl.raiseAttributionAvailable(attribution)
    }
}
