/*
 * Adapts an exchange client to the ExchangeService interface by sending impression and
 * waterfall-win notifications and requesting bids. Each client call is wrapped by
 * RxUtils.runOnIOReturnsOnIO and given logging hooks for subscribe, success and error. For bids,
 * each response wrapper case is turned into a GetBidResponse variant, so a no-bid answer, an HTTP
 * failure or a network failure arrives as a success value rather than an error signal. Gson is
 * used only to turn the auction body into JSON for log entries.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.auctions.BidRequest
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponse
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseError
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseWithNoBidAvailable

internal class HTTPExchangeService(
    private val exchangeClient: ExchangeClient,
    private val gson: Gson
) : ExchangeService {
    private val logger = Logger(HTTPExchangeService::class, LoggingPackage.EXCHANGE)

    /**
     * The hooks only observe the Completable: an error is logged and then still passed on to the
     * subscriber, unlike requestBid, which turns response failures into values.
     */
    override fun notifyImpression(notificationRequest: NotificationRequest): Completable =
        RxUtils.runOnIOReturnsOnIO(
            exchangeClient.notifyImpression(notificationRequest.auctionId, notificationRequest.toExchangeNotificationBody())
        ).doOnComplete {
            logger.debug("Impression notified to exchange", mapOf(
                "type" to LogType.EXCHANGE, "impressionId" to notificationRequest.impressionId))
        }.doOnError {
            logger.error("Error trying to notify impression to exchange",
                mapOf("type" to LogType.EXCHANGE,
                    "impressionId" to notificationRequest.impressionId), it)
        }.doOnSubscribe {
            logger.debug("Sending Impression notification to exchange",
                mapOf("type" to LogType.EXCHANGE,
                    "impressionId" to notificationRequest.impressionId))
        }

    /**
     * Same shape as notifyImpression, using the client's waterfall-win call with the same auction
     * id and notification body.
     */
    override fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable =
        RxUtils.runOnIOReturnsOnIO(
            exchangeClient
                .notifyWonOnTheWaterfall(notificationRequest.auctionId, notificationRequest.toExchangeNotificationBody())
        ).doOnComplete {
            logger.debug("Won On Waterfall notified to exchange", mapOf(
                "type" to LogType.EXCHANGE, "impressionId" to notificationRequest.impressionId))
        }.doOnError {
            logger.error(
                "Error trying to notify Won On Waterfall to exchange",
                mapOf(
                    "type" to LogType.EXCHANGE,
                    "impressionId" to notificationRequest.impressionId
                ), it
            )
        }.doOnSubscribe {
            logger.debug(
                "Sending Won On Waterfall notification to exchange",
                mapOf(
                    "type" to LogType.EXCHANGE,
                    "impressionId" to notificationRequest.impressionId
                )
            )
        }

    /**
     * The ad type and tracking id are passed to the client alongside the auction body, and the
     * flatMap below maps the client's response wrapper to exactly one GetBidResponse.
     */
    override fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> =
        RxUtils.runOnIOReturnsOnIO(
            exchangeClient
                .requestBid(bidRequest.auction.adType, bidRequest.trackingId, bidRequest.auction.toExchangeAuctionBody())
        ).flatMap {
            // Every branch must call emitter.onSuccess; a wrapper case with no branch here would
            // leave this Single without any signal.
            Single.create { emitter: SingleEmitter<GetBidResponse> ->
                when (it) {
                    is ExchangeResponseWrapper.Success -> {
                        logger.debug("Bid Response", mapOf("type" to LogType.EXCHANGE, "response" to it.success))
                        emitter.onSuccess(GetBidResponseWithBidAvailable(
                            createBidResponse(
                                bidRequest.auction.adType,
                                it.success
                            )
                        ))
                    }
                    is ExchangeResponseWrapper.HTTPError -> {
                        // A 404 means no bid rather than a failure, and the auction id is still
                        // read from the error body so the caller keeps it.
                        if (it.code == 404) {
                            logger.debug("No Bids Available", mapOf("type" to LogType.EXCHANGE,
                                "response" to it.error))
                            emitter.onSuccess(GetBidResponseWithNoBidAvailable(it.error.auctionId()))
                        } else {
                            // Any other code, such as 500, ends as a success value holding a
                            // Throwable built from the error message, not as onError.
                            val throwable = Throwable(it.error.message)
                            logger.error("Bid Request Error", mapOf(
                                "type" to LogType.EXCHANGE,
                                "request" to gson.toJson(bidRequest.auction.toExchangeAuctionBody()),
                                "error" to it.error), throwable)
                            emitter.onSuccess(GetBidResponseError(throwable))
                        }
                    }
                    is ExchangeResponseWrapper.NetworkError -> {
                        // Only the message is copied into the new Throwable; the original network
                        // error is passed to the log alone.
                        val throwable = Throwable(it.error.message)
                        logger.error("Can't get an auction due to Network error",
                            mapOf("type" to LogType.EXCHANGE, "error" to it.error), it.error)
                        emitter.onSuccess(GetBidResponseError(throwable))
                    }
                }
            }
        }.doOnSubscribe {
            // Fires before the request result arrives, building and serializing the auction body a
            // further time for the log.
            logger.debug(
                "Bid Request",
                mapOf(
                    "type" to LogType.EXCHANGE,
                    "trackingId" to bidRequest.trackingId,
                    "request" to gson.toJson(bidRequest.auction.toExchangeAuctionBody())
                )
            )
        }.doOnError {
            // Only errors not turned into values above reach this hook, such as an error signalled
            // by the client's Single itself.
            logger.error("Error on Request Bid",
                mapOf("errorMessage" to (it.localizedMessage)), it)
        }
}
