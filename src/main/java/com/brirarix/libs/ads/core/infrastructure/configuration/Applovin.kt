/*
 * Gson-mapped settings carrying a single nullable key read from the JSON "key" field.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Applovin(
        @SerializedName("key") val key: String?
)
