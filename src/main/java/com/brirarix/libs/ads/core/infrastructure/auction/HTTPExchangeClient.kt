/*
 * Adapts the Retrofit API to ExchangeClient. Only requestBid is reshaped; the two notifications
 * pass straight through, so their failures still reach subscribers as errors. createBidResponse
 * turns a successful answer into the domain BidResponse.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BidResponse
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Calls the exchange over HTTP: an answer, an HTTP error (its body read as the exchange's error)
 * or a network failure each come back as one ExchangeResponseWrapper.
 */
internal class HTTPExchangeClient(
    private val client: ExchangeAPI,
    private val gson: Gson
) : ExchangeClient {

    /**
     * Errors before or inside map end in onErrorReturn as NetworkError, so the Single does not
     * fail. This includes an IOException while the error body is read.
     */
    override fun requestBid(adType: AdType, trackingId: String, body: ExchangeAuctionBody): Single<ExchangeResponseWrapper> =
        client.requestBid(adType.toExchangeValue(), trackingId, body)
            .map { response ->
                val answer = response.body()
                // A successful status with no body, such as 204, still goes to the HTTPError
                // branch.
                if (response.isSuccessful && answer != null) {
                    ExchangeResponseWrapper.Success(answer)
                } else {
                    // runCatching swallows JSON that can't be parsed. In that case, or when there
                    // is no error body, the HTTP status message is used, and auctionId() gives an
                    // empty string.
                    val error = response.errorBody()?.string()
                        ?.let { runCatching { gson.fromJson(it, ExchangeErrorResponse::class.java) }.getOrNull() }
                        ?: ExchangeErrorResponse(response.message(), null)
                    ExchangeResponseWrapper.HTTPError(response.code(), error)
                }
            }
            .onErrorReturn { ExchangeResponseWrapper.NetworkError(it) }

    override fun notifyImpression(auctionId: String, body: ExchangeNotificationBody): Completable =
        client.notifyImpression(auctionId, body)

    override fun notifyWonOnTheWaterfall(auctionId: String, body: ExchangeNotificationBody): Completable =
        client.notifyWonOnTheWaterfall(auctionId, body)
}

/**
 * The winning bid of the exchange's answer, for the ad type that was auctioned.
 */
internal fun createBidResponse(adType: AdType, response: ExchangeAuctionResponse): BidResponse {
    // The bid's payload splits into payload content and mediaType. waterfallPosition comes from
    // the response itself, not from the bid.
    val bid = response.realTimeBidding
    return BidResponse(
        auctionId = bid.id,
        waterfallPosition = response.waterfallMergePosition,
        adType = adType,
        payload = bid.payload.content,
        mediaType = bid.payload.type,
        providerId = bid.providerId,
        impressionPayload = bid.impressionPayload,
        ttlInMillis = bid.ttlInMillis,
        rendererType = bid.rendererType,
        bidId = bid.bidId
    )
}
