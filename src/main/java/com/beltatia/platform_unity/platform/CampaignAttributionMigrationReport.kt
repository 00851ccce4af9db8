package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * Result of the campaign attribution migration. All fields have defaults, so a
 * payload without them reads as "nothing adopted, nothing stored".
 */
public data class CampaignAttributionMigrationReport(
    @SerializedName("failed") val failed: Boolean = false,
    @SerializedName("adoptedBestSlot") val adoptedBestSlot: Boolean = false,
    @SerializedName("adoptedCallbackForwardedSignature") val adoptedCallbackForwardedSignature: Boolean = false,
    @SerializedName("adoptedPollGaveUpReported") val adoptedPollGaveUpReported: Boolean = false,
    @SerializedName("storedAttribution") val storedAttribution: String = "",
    @SerializedName("storedCallbackForwardedSignature") val storedCallbackForwardedSignature: String = "",
    @SerializedName("pollGaveUpReported") val pollGaveUpReported: Boolean = false,
)
