/*
 * Binds a result, attribution and signature at construction so that forwardCompleted can be
 * invoked with them as a no-argument function.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

internal class ForwardCompletedAction(
    private val impl: CampaignAttributionImpl,
    private val result: Outcome<Unit, Exception>,
    private val attribution: CampaignAttributionData,
    private val signature: String,
) : () -> Unit {
    override fun invoke() = impl.forwardCompleted(result, attribution, signature)
}
