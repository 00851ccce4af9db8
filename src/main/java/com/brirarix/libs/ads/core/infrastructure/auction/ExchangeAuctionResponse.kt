/*
 * Gson model for the exchange's auction reply, mapping the JSON keys waterfall_merge_position and
 * real_time_bidding onto two properties.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.annotations.SerializedName

data class ExchangeAuctionResponse(
        @SerializedName("waterfall_merge_position")
        val waterfallMergePosition: Int,
        @SerializedName("real_time_bidding")
        val realTimeBidding: ExchangeRealTimeBiddingResponse
)
