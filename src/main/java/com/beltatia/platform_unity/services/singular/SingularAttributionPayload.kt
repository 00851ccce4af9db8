/*
 * Carries attribution values as strings, each serialized under a JSON key equal to its property
 * name.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, but Gson does not apply Kotlin null checks, so a missing key
 * can still leave a field null.
 */
data class SingularAttributionPayload(
    @SerializedName("campaign")
    val campaign: String,
    @SerializedName("campaignId")
    val campaignId: String,
    @SerializedName("campaignName")
    val campaignName: String,
    @SerializedName("source")
    val source: String,
    @SerializedName("creative")
    val creative: String,
    @SerializedName("creativeName")
    val creativeName: String,
    @SerializedName("creativeId")
    val creativeId: String,
    @SerializedName("rawData")
    val rawData: String
)
