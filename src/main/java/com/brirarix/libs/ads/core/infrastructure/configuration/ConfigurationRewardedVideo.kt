/*
 * Gson-mapped rewarded video settings from the configuration response; any key absent from the
 * JSON leaves its property null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Both timeouts are in milliseconds: the cache timeout is an Int, while the wait for view close is
 * a Long.
 */
data class ConfigurationRewardedVideo(
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_for_paying_users")
    val statusForPayingUser: String?,
    @SerializedName("status_first_session")
    val statusFirstSession: String?,
    @SerializedName("cache_timeout_in_milliseconds")
    val cacheTimeoutInMilliseconds: Int?,
    @SerializedName("max_cache_retries")
    val maxCacheRetries: Int?,
    @SerializedName("max_wait_for_view_close_in_milliseconds")
    val maxWaitForViewCloseInMilliseconds: Long?,
    @SerializedName("sdk_mode")
    val sdkMode: String?
)
