/*
 * Retrofit endpoints of the exchange: an auction request for each ad type, and two notifications
 * for each auction that complete without reading a body.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The exchange's HTTP endpoints.
 */
interface ExchangeAPI {
    /**
     * Returns the raw Response, so HTTP error codes arrive as values for HTTPExchangeClient to
     * sort, not as errors.
     */
    @POST("v1/auctions/{adType}")
    fun requestBid(
        @Path("adType") adType: String,
        @Query("tracking_id") trackingId: String,
        @Body body: ExchangeAuctionBody
    ): Single<Response<ExchangeAuctionResponse>>

    @POST("v1/auctions/{auctionId}/impression")
    fun notifyImpression(@Path("auctionId") auctionId: String, @Body body: ExchangeNotificationBody): Completable

    @POST("v1/auctions/{auctionId}/won")
    fun notifyWonOnTheWaterfall(@Path("auctionId") auctionId: String, @Body body: ExchangeNotificationBody): Completable
}
