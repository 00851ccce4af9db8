/*
 * Sends bid requests and notifications to an auction exchange over a single gRPC channel, wrapping
 * each blocking call in an RxJava Single or Completable so nothing is sent until subscription.
 * requestBid turns a BidRequest into a merge request and maps the reply or the gRPC status into
 * one of three response types. The two notification methods send impression and
 * won-on-the-waterfall requests, log failures and pass them on. All calls share the channel built
 * from the config's url and port at construction. Each call gets its own 15-second deadline.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.auctions.BidRequest
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.exceptions.MergeRequestException
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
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
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponse
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseError
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponseWithNoBidAvailable

class GRPCExchangeClient(config: ExchangeClientConfig) {
    private var log = Logger(this, LoggingPackage.EXCHANGE)

    /**
     * Built once per client. Every stub below is created from this channel on each call, so calls
     * share its connection.
     */
    private var managedChannel: ManagedChannel =
        ManagedChannelBuilder.forAddress(config.url, config.port).build()

    /**
     * Deadline is absolute, so a fresh one is built for every call, giving each call its own 15
     * seconds.
     */
    private fun getTimeout() = Deadline.after(15, TimeUnit.SECONDS)!!

    /**
     * Every gRPC status ends in onSuccess with a result subtype, never in onError. The blocking
     * stub holds the subscribing thread for up to 15 seconds.
     */
    fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> = Single.create<GetBidResponse> { emitter ->
        val request = createMergeRequest(bidRequest)
        // Only StatusRuntimeException is caught. Any other exception, including one thrown by
        // createMergeRequest above or createBidResponse, is turned into a Single error by
        // Single.create.
        try {
            log.debug("bid request", mapOf("type" to LogType.EXCHANGE, "request" to request))
            val response = WfsServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .merge(request)
            val bidResponse = createBidResponse(bidRequest, response)
            log.debug("bid response", mapOf("type" to LogType.EXCHANGE, "response" to bidResponse))
            // Only a reply that arrives within the deadline gets here. An expired deadline throws
            // StatusRuntimeException with DEADLINE_EXCEEDED, which takes the else branch below.
            emitter.onSuccess(GetBidResponseWithBidAvailable(bidResponse))
        } catch (e: StatusRuntimeException) {
            // NOT_FOUND means the exchange had no bid, which is a normal outcome rather than a
            // failure.
            when (e.status.code) {
                Status.Code.NOT_FOUND -> {
                    log.debug("no bids available",
                        mapOf("type" to LogType.EXCHANGE, "response" to e))
                    emitter.onSuccess(GetBidResponseWithNoBidAvailable())
                }
                else -> {
                    log.error("bid request error",
                        mapOf("type" to LogType.EXCHANGE, "request" to request, "error" to e.toString()), e)
                    // The exception is wrapped together with the request it failed on, yet the
                    // Single still succeeds, so callers must check the result subtype.
                    emitter.onSuccess(GetBidResponseError(MergeRequestException(request, e)))
                }
            }
        }
    }

    /**
     * The blocking stub holds the subscribing thread. Failures are logged and then passed on
     * unchanged, not swallowed.
     */
    fun notifyImpression(notificationRequest: NotificationRequest): Completable =
        Completable.fromCallable {
            // The request is built inside fromCallable, so it is deferred to subscription, and a
            // failure while building it also passes through onErrorResumeNext. The RPC reply is
            // discarded and only completion is signalled.
            val request = createNotificationRequest(notificationRequest)
            NotificationServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .createImpressionNotification(request)
        }.onErrorResumeNext {
            log.error("notify impression error", mapOf("type" to LogType.EXCHANGE), it)
            Completable.error(it)
        }

    /**
     * Each subscription makes a new call, so resubscribing or retrying sends the notification
     * again.
     */
    fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable =
        Completable.fromCallable {
            val request = createNotificationRequest(notificationRequest)
            NotificationServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .createWonOnTheWaterfallNotification(request)
        }.onErrorResumeNext {
            log.error("notify won on waterfall error", mapOf("type" to LogType.EXCHANGE), it)
            Completable.error(it)
        }
}
