/*
 * Exposes the exchange client's bid requests and notifications as Rx streams that are both
 * subscribed and observed on the IO scheduler. All three methods go through one lazily built
 * client. The two notification calls also log a debug line when they complete or an error line
 * when they fail, each tagged with the impression id.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.auctions.BidRequest
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponse

/**
 * exchangeClientConfig is captured only by the lazy initializer, so it is read when the client is
 * first built, not when this service is constructed.
 */
class GRPCExchangeService(exchangeClientConfig: ExchangeClientConfig) : ExchangeService {

    private val log = Logger(this, LoggingPackage.EXCHANGE)

    // The client is only created on the first network call
    private val grpcExchangeClient: GRPCExchangeClient by lazy {
        // The lazy property is read while the Rx chain is assembled. The client is therefore built
        // on the caller's thread when any of the three methods is first called, even if the
        // returned stream is never subscribed. Kotlin's default lazy mode makes sure that creation
        // happens only once across threads.
        GRPCExchangeClient(exchangeClientConfig)
    }

    override fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> {
        // subscribeOn moves the client call onto an IO thread wherever it sits in the chain.
        // observeOn then delivers the bid response on an IO thread as well, so a caller that needs
        // another thread has to switch itself.
        return grpcExchangeClient
                .requestBid(bidRequest)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
    }

    override fun notifyImpression(notificationRequest: NotificationRequest): Completable {
        // The log callbacks come after observeOn, so they run on an IO thread. They only observe:
        // the error still reaches the subscriber unchanged.
        return grpcExchangeClient.notifyImpression(notificationRequest)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    log.debug(
                            message = "impression notified to exchange", data = mapOf(
                            "type" to LogType.EXCHANGE,
                            "impressionId" to notificationRequest.impressionId))
                }
                .doOnError {
                    log.error(
                            message = "error trying to notify impression to exchange",
                            data = mapOf(
                                    "type" to LogType.EXCHANGE,
                                    "impressionId" to notificationRequest.impressionId),
                            throwable = it)
                }
    }

    /**
     * Uses the same chain as notifyImpression and differs only in the client call and the log
     * messages.
     */
    override fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable {
        return grpcExchangeClient.notifyWonOnTheWaterfall(notificationRequest)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    log.debug(
                            message = "won on waterfall notified to exchange", data = mapOf(
                            "type" to LogType.EXCHANGE,
                            "impressionId" to notificationRequest.impressionId))
                }
                .doOnError {
                    log.error(
                            message = "error trying to notify won on waterfall to exchange",
                            data = mapOf(
                                    "type" to LogType.EXCHANGE,
                                    "impressionId" to notificationRequest.impressionId),
                            throwable = it)
                }

    }

}
