/*
 * Gson-mapped HyprMX settings; distributorId is null when distributor_id is absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class HyprMX(
        @SerializedName("distributor_id")
        val distributorId: String?
)
