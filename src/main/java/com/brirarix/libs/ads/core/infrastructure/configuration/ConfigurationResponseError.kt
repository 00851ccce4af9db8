/*
 * Error body of the configuration endpoint; its message can be absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationResponseError(
    @SerializedName("message") val message: String?
)
