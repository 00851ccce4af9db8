/*
 * Gson-mapped holder of a single id read from the JSON "id" key.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class BatteryInfoTracking(
        @SerializedName("id") val id: String
)
