/*
 * Gson model of a waterfall: tracking id, entries and tags, each null when omitted; tags are a
 * List, so duplicates stay.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationWaterfall(
        @SerializedName("tracking_id") val trackingId: String?,
        @SerializedName("entries") val entries: List<ConfigurationEntry>?,
        @SerializedName("tags") val tags: List<String>?
)
