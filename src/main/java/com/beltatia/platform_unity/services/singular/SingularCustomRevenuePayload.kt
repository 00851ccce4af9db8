/*
 * Describes a revenue event by name, currency, amount and attributes, all optional, so absent keys
 * stay null.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * attributes stays a raw JsonElement, the type SingularAttributes.decode accepts.
 */
data class SingularCustomRevenuePayload(
    @SerializedName("eventName")
    val eventName: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("attributes")
    val attributes: JsonElement? = null
)
