package com.beltatia.platform_unity.services.analytics

import com.google.gson.annotations.SerializedName

/**
 * An analytics event delivered to Unity, with non-null string parameters.
 */
data class AnalyticsEventDeliveryPayload(
    @SerializedName("eventId") val eventId: String,
    @SerializedName("parameters") val parameters: Map<String, String>,
    @SerializedName("oneTime") val oneTime: Boolean,
)
