/*
 * Holds banner ad settings read from JSON by Gson, matching each property to the key in its
 * SerializedName annotation. Every property is nullable, so a key missing from the JSON leaves
 * that property null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Millisecond fields are Int, so the largest value they can hold is 2147483647 ms, about 24.8
 * days.
 */
data class ConfigurationBanner(
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_for_paying_users")
    val statusForPayingUser: String?,
    @SerializedName("status_first_session")
    val statusFirstSession: String?,
    @SerializedName("status_ignoring_stop_rotation")
    val ignoreStopRotation: String?,
    @SerializedName("cache_timeout_in_milliseconds")
    val cacheTimeoutInMilliseconds: Int?,
    @SerializedName("max_cache_retries")
    val maxCacheRetries: Int?,
    @SerializedName("time_between_reloads_in_milliseconds")
    val timeBetweenReloadsInMilliseconds: Int?,
    @SerializedName("auction_wait_timeout_in_milliseconds")
    val auctionWaitTimeoutInMilliseconds: Int?,
    @SerializedName("sdk_mode")
    val sdkMode: String?
)
