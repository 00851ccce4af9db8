/*
 * Holds interstitial ad settings deserialized by Gson under the keys in each SerializedName
 * annotation. All properties are nullable, so a missing key gives null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * The view-close wait is a Long, while the other millisecond values are Int.
 */
data class ConfigurationInterstitial(
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_for_paying_users")
    val statusForPayingUsers: String?,
    @SerializedName("status_first_session")
    val statusFirstSession: String?,
    @SerializedName("max_cache_retries")
    val maxCacheRetries: Int?,
    @SerializedName("cache_timeout_in_milliseconds")
    val cacheTimeoutInMilliseconds: Int?,
    @SerializedName("min_interval_in_milliseconds")
    val minIntervalInMilliseconds: Int?,
    @SerializedName("max_impressions_per_session")
    val maxImpressionsPerSession: Int?,
    @SerializedName("max_wait_for_view_close_in_milliseconds")
    val maxWaitForViewCloseInMilliseconds: Long?,
    @SerializedName("sdk_mode")
    val sdkMode: String?
)
