/*
 * Forwards each received attribution to raiseAttributionAvailable on the held service, doing the
 * same as StartPollingRaiser and FirstPollRaiser.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

internal class StartPollingSecondRaiser(
    private val impl: CampaignAttributionImpl,
) : (CampaignAttributionData) -> Unit {
    override fun invoke(attribution: CampaignAttributionData) {
        impl.raiseAttributionAvailable(attribution)
    }
}
