/*
 * Pairs an id with a placement id, both read by Gson and nullable.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationEntry(
    @SerializedName("id")
    val id: String?,
    @SerializedName("placement_id")
    val placementId: String?
)
