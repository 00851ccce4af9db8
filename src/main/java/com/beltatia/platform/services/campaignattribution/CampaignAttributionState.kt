package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

/**
 * Snapshot of the Campaign Attribution state.
 */
@PlatformBindingApi
public data class CampaignAttributionState(
    public val isResolved: Boolean,
    public val heldAttribution: CampaignAttributionData?,
    public val servedAttribution: CampaignAttributionData?,
    public val storedAttribution: String?,
    public val pollGaveUpReported: Boolean,
    public val callbackForwardedSignature: String?,
)
