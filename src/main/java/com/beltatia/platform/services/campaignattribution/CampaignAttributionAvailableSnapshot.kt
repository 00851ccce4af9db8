package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

/**
 * A delivered attribution together with whether it was resolved and the revision it was
 * stamped with.
 */
@PlatformBindingApi
data class CampaignAttributionAvailableSnapshot(
    val attribution: CampaignAttributionData,
    val isResolved: Boolean,
    val revision: Long,
)
