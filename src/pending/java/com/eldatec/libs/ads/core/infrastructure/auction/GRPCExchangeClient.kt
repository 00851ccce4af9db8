package com.eldatec.libs.ads.core.infrastructure.auction

import com.eldatec.libs.ads.core.domain.auctions.BidRequest
import com.eldatec.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.exceptions.MergeRequestException
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.dorrevo.ads.exchange.v1.NotificationServiceGrpc
import com.dorrevo.ads.exchange.v1.WfsServiceGrpc
import io.grpc.Deadline
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class GRPCExchangeClient(config: ExchangeClientConfig) {

    private var log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.EXCHANGE)

    /**
     * One channel per client, shared by every stub created below.
     */
    private var managedChannel: ManagedChannel = ManagedChannelBuilder
        .forAddress(config.url, config.port)
        .build()

    /**
     * Built on every call because Deadline.after counts from now; a stored Deadline would already
     * be spent for later requests.
     */
    private fun getTimeout(): Deadline {
        return Deadline.after(15, TimeUnit.SECONDS)
    }

    fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> {
        // The blocking stub runs on the subscribing thread, so subscribe on a background
        // scheduler. Exceptions other than StatusRuntimeException, such as from createMergeRequest
        // or createBidResponse, reach onError.
        return Single.create { emitter ->
            val request = bidRequest.createMergeRequest()

            try {
                log.debug("bid request", mapOf("type" to LogType.EXCHANGE, "request" to request))
                val stub = WfsServiceGrpc
                    .newBlockingStub(managedChannel)
                    .withDeadline(getTimeout())

                val response = stub.merge(request)
                val bidResponse = bidRequest.createBidResponse(response)
                log.debug("bid response", mapOf("type" to LogType.EXCHANGE, "response" to bidResponse))

                emitter.onSuccess(GetBidResponseWithBidAvailable(bidResponse))
            } catch (exception: StatusRuntimeException) {
                when (exception.status.code) {
                    // NOT_FOUND from the exchange means no bid, not a failure.
                    Status.Code.NOT_FOUND -> {
                        log.debug("no bids available",
                            mapOf("type" to LogType.EXCHANGE, "response" to exception)
                        )
                        emitter.onSuccess(GetBidResponseWithNoBidAvailable())
                    }
                    else -> {
                        log.error("bid request error",
                            mapOf("type" to  LogType.EXCHANGE,
                                "request" to request,
                                "error" to exception.toString()
                            ),
                            exception
                        )
                        emitter.onSuccess(GetBidResponseError(MergeRequestException(request, exception)))
                    }
                }
            }
        }
    }

    fun notifyImpression(notificationRequest: NotificationRequest): Completable {
        // The notification response is discarded; completion alone signals success.
        return Completable.fromCallable {
            val request = notificationRequest.createNotificationRequest()
            NotificationServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .createImpressionNotification(request)
        }.onErrorResumeNext {
                // Logs and re-emits the same error, so callers still see the failure.
                log.error("notify impression error",
                    mapOf("type" to LogType.EXCHANGE),
                    it
                )
                Completable.error(it)
            }
    }

    fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable {
        return Completable.fromCallable {
            val request = notificationRequest.createNotificationRequest()
            NotificationServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .createWonOnTheWaterfallNotification(request)
        }.onErrorResumeNext {
            log.error("notify won on waterfall error",
                mapOf("type" to LogType.EXCHANGE),
                it
            )
            Completable.error(it)
        }
    }
}
