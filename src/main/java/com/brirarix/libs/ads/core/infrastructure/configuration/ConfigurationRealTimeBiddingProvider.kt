/*
 * Describes one real-time bidding provider parsed by Gson, with its id, application id and
 * placements; a missing placements key gives null, not an empty list.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationRealTimeBiddingProvider(
    @SerializedName("id") val id: String?,
    @SerializedName("provider_application_id") val providerApplicationID: String?,
    @SerializedName("placements") val placements: List<ConfigurationPlacement>?
)
