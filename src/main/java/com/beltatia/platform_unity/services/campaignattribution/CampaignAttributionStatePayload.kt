/*
 * Holds one snapshot of campaign attribution state for Gson serialization, with each property
 * pinned to a fixed JSON key so that renaming a Kotlin property leaves the wire format unchanged.
 */
package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeError

/**
 * Missing JSON keys come through as null for the nullable fields, and as false or 0 for the
 * Boolean and Long fields.
 */
data class CampaignAttributionStatePayload(
    @SerializedName("isResolved") val isResolved: Boolean,
    @SerializedName("heldAttribution") val heldAttribution: CampaignAttributionPayload?,
    @SerializedName("servedAttribution") val servedAttribution: CampaignAttributionPayload?,
    @SerializedName("storedAttribution") val storedAttribution: String?,
    @SerializedName("pollGaveUpReported") val pollGaveUpReported: Boolean,
    @SerializedName("callbackForwardedSignature") val callbackForwardedSignature: String?,
    @SerializedName("attributionError") val attributionError: BridgeError?,
    @SerializedName("revision") val revision: Long
)
