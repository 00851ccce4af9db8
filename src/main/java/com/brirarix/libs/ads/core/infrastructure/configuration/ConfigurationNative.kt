/*
 * Holds native ad settings parsed by Gson, and every field is nullable, so a key missing from the
 * JSON reads as null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Both timeouts are in milliseconds, but the close-wait one is a Long and the cache one an Int.
 */
data class ConfigurationNative(
    @SerializedName("status") val status: String?,
    @SerializedName("status_first_session") val statusFirstSession: String?,
    @SerializedName("cache_timeout_in_milliseconds") val cacheTimeoutInMilliseconds: Int?,
    @SerializedName("max_wait_for_view_close_in_milliseconds") val maxWaitForViewCloseInMilliseconds: Long?,
    @SerializedName("ads_to_cache") val adsToCache: Int?,
    @SerializedName("sdk_mode") val sdkMode: String?
)
