/*
 * Pairs a placement id with its media type, both filled by Gson from JSON and null if absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationPlacement(
    @SerializedName("id") val id: String?,
    @SerializedName("media_type") val mediaType: ConfigurationMediaType?
)
