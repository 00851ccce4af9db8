package com.beltatia.platform_unity.services.analytics

import com.google.gson.annotations.SerializedName

/**
 * A custom analytics event in JSON form.
 *
 * @property eventId The event identifier.
 * @property parameters The event's parameters, string-valued.
 * @property oneTime Whether the event is a one-time event.
 */
internal data class AnalyticsEventPayload(
    @SerializedName("eventId") val eventId: String = "",
    @SerializedName("parameters") val parameters: Map<String, String>? = null,
    @SerializedName("oneTime") val oneTime: Boolean = false,
)
