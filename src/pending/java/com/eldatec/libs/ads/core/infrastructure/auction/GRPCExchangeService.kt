/*
 * Implements ExchangeService by passing bid requests and the impression and waterfall-win
 * notifications to a GRPCExchangeClient. Each call moves subscription and result delivery onto the
 * RxJava io scheduler. The two notification methods write a debug log on completion and an error
 * log with the throwable on failure, both tagged with the exchange log type and the impression id.
 * Bid requests are not logged here.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

import com.eldatec.libs.ads.core.domain.auctions.BidRequest
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GRPCExchangeService(exchangeClientConfig: ExchangeClientConfig) : ExchangeService {

    private val log = WildlifeLogging(this, LoggingPackage.EXCHANGE)

    /**
     * Built on the first call of any of the three methods, not at construction. Kotlin's default
     * lazy is synchronized, so concurrent first calls share one client.
     */
    private val grpcExchangeClient by lazy {
        GRPCExchangeClient(exchangeClientConfig)
    }

    override fun requestBid(
        bidRequest: BidRequest
    ): Single<GetBidResponse> {
        // subscribeOn starts the client's upstream work on an io thread, and observeOn also
        // delivers the result there. Callers that need another thread must observe again.
        return grpcExchangeClient
            .requestBid(bidRequest)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }

    override fun notifyImpression(notificationRequest: NotificationRequest): Completable {
        return grpcExchangeClient.notifyImpression(notificationRequest = notificationRequest)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                // Runs only on successful completion, before downstream onComplete.
                log.debug(
                    "impression notified to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
            .doOnError {
                // Only logs; the error still reaches subscribers as onError.
                log.error(
                    "error trying to notify impression to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    ),
                    it
                )
            }
    }

    /**
     * Same scheduling and logging pattern as notifyImpression, with different log messages.
     */
    override fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable {
        return grpcExchangeClient.notifyWonOnTheWaterfall(notificationRequest = notificationRequest)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                log.debug(
                    "won on waterfall notified to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
            .doOnError {
                log.error(
                    "error trying to notify won on waterfall to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    ),
                    it
                )
            }
    }

}
