/*
 * Gson-mapped SDK logging settings; a key missing from the JSON leaves its property null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationResponseSdkLogging(
    @SerializedName("status")
    val status: String?,
    @SerializedName("level")
    val level: String?
)
