package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.PlatformBindingApi

/** A state together with its revision number and whether it changed. */
@PlatformBindingApi
public data class CampaignAttributionStateRevision(
    public val state: CampaignAttributionState,
    public val revision: Long,
    public val changed: Boolean,
)
