/*
 * Holds the real-time bidding block of a configuration response, read by Gson from the JSON keys
 * named in each SerializedName annotation.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because a key absent from the JSON leaves it null.
 */
data class ConfigurationResponseRealTimeBidding(
    @SerializedName("status")
    val status: String?,
    @SerializedName("exchange_host")
    val exchangeHost: String?,
    @SerializedName("auction_expiration_in_milliseconds")
    val auctionExpirationInMilliseconds: Int?,
    @SerializedName("tls")
    val tls: String?,
    @SerializedName("providers")
    val providers: List<ConfigurationRealTimeBiddingProvider>?,
    @SerializedName("render")
    val render: CofigurationRender?,
    @SerializedName("auction_max_retry_attempts")
    val auctionMaxRetryAttempts: Long?
)
