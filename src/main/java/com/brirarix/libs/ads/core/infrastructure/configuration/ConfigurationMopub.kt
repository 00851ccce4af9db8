/*
 * Holds the unit id settings that Gson reads under unit_id; the property is null when that key is
 * absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationMopub(
    @SerializedName("unit_id")
    val unitId: ConfigurationMopubUnitId?
)
