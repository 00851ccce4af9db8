/*
 * Holds limits parsed by Gson for provider initialization, a parallel count and a timeout in
 * milliseconds, each null when absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationProviderInitialization(
    @SerializedName("max_parallelization") val maxParallelization: Int?,
    @SerializedName("init_timeout_in_milliseconds") val initTimeoutInMs: Int?
)
