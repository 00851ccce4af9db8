/*
 * Gson model of one segment: nullable id and tag set, both null when absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationSegment(
        @SerializedName("id") val id: String?,
        @SerializedName("tags") val tags: Set<String>?
)
