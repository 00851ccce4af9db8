package com.brirarix.libs.ads.core.infrastructure.auction

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.eldatec.libs.ads.core.infrastructure.auction.MergeResponsePayload

/**
 * The auction request the SDK posts to the exchange, as toExchangeAuctionBody builds it.
 */
@Keep
data class ExchangeAuctionBody(
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val applicationVersion: String,
    val buildNumber: String,
    val platform: String,
    val providersData: List<Map<String, Any>>,
    val adType: String,
    val orientation: String,
    val device: ExchangeDeviceBody,
    val userData: ExchangeUserDataBody,
    val testMode: Boolean,
    val extraInfo: ExchangeExtraInfo,
    val segmentId: String,
    val failingProviders: Set<String>,
    val customSegmentationTags: Set<String>,
    val experimentConfig: Map<String, Any?>
)

@Keep
data class ExchangeUserDataBody(
    val sessionId: String,
    val fiu: String,
    val gaid: String,
    val customUserId: String,
    val gdprConsentStatus: Int,
    val coppaStatus: String,
    val brirarixId: String
)

/**
 * What the SDK tells the exchange when a bid's ad was shown or won on the waterfall.
 */
@Keep
data class ExchangeNotificationBody(
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val clientTimestamp: String,
    val platform: String,
    val impressionPayload: String,
    val segment: String,
    val providerId: String,
    val userData: ExchangeUserDataBody,
    val impressionId: String,
    val mediaType: String,
    val extraInfo: ExchangeExtraInfo,
    val customSegmentationTags: Set<String>,
    val experimentConfig: Map<String, Any?>,
    val appSetId: String
)

/**
 * The winning bid of an auction: its id, the provider that fills it and the ad it serves.
 */
@Keep
data class ExchangeRealTimeBiddingResponse(
    @SerializedName("id") val id: String,
    @SerializedName("provider_id") val providerId: String,
    @SerializedName("impression_payload") val impressionPayload: String,
    @SerializedName("keywords") val keywords: String?,
    @SerializedName("payload") val payload: MergeResponsePayload,
    @SerializedName("ttl_in_millis") val ttlInMillis: String,
    @SerializedName("renderer_type") val rendererType: com.brirarix.libs.ads.core.domain.RendererType,
    @SerializedName("bid_id") val bidId: String
)

/**
 * The body of an exchange error; a 404 names the auction that had no bid.
 */
@Keep
data class ExchangeErrorResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("auction_id") private val auction: String?
) {
    fun auctionId(): String = auction.orEmpty()
}
