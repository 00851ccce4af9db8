/*
 * Wraps one attribution with its resolved flag and a Long revision number, all serialized by Gson.
 */
package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.annotations.SerializedName

data class CampaignAttributionSnapshotPayload(
    @SerializedName("attribution") val attribution: CampaignAttributionPayload,
    @SerializedName("isResolved") val isResolved: Boolean,
    @SerializedName("revision") val revision: Long
)
