/*
 * Describes one campaign attribution record as seven fields, each serialized by Gson under its own
 * property name.
 */
package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.annotations.SerializedName

/**
 * organic is the only Boolean field; the other six are declared as non-nullable strings.
 */
data class CampaignAttributionPayload(
    @SerializedName("source") val source: String,
    @SerializedName("network") val network: String,
    @SerializedName("campaignId") val campaignId: String,
    @SerializedName("campaignName") val campaignName: String,
    @SerializedName("organic") val organic: Boolean,
    @SerializedName("creativeName") val creativeName: String,
    @SerializedName("creativeId") val creativeId: String
)
