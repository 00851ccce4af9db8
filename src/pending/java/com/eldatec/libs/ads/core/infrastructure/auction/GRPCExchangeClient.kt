/*
 * Sends bid requests and impression and waterfall-win notifications to an ad exchange over gRPC,
 * translating domain objects to protobuf messages and back. GRPCExchangeClient opens one
 * ManagedChannel when constructed. Each call makes a fresh blocking stub with its own deadline and
 * is wrapped in an RxJava Single or Completable, so the blocking network work runs only on
 * subscription. requestBid builds a MergeRequest through createMergeRequest, which nests
 * createAuction, createDevice, createGeolocation and createUserData, and turns the reply into a
 * BidResponse with createBidResponse. Bid status failures become result objects, while
 * notification failures are logged and passed on as errors.
 */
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
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.UserType
import com.eldatec.libs.ads.core.domain.auctions.BidRequestAuction
import com.eldatec.libs.ads.core.domain.auctions.BidRequestUserData
import com.eldatec.libs.ads.core.domain.auctions.BidResponse
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfo
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.dorrevo.ads.exchange.v1.Auction
import com.dorrevo.ads.exchange.v1.CreateNotificationRequest
import com.dorrevo.ads.exchange.v1.Device
import com.dorrevo.ads.exchange.v1.GDPRStatus
import com.dorrevo.ads.exchange.v1.GeoLocation as ExchangeGeolocation
import com.dorrevo.ads.exchange.v1.MergeRequest
import com.dorrevo.ads.exchange.v1.MergeResponse as ExchangeMergeResponse
import com.dorrevo.ads.exchange.v1.NotificationData
import com.dorrevo.ads.exchange.v1.UserData
import com.dorrevo.ads.exchange.v1.UserType as ExchangeUserType

internal class GRPCExchangeClient(config: ExchangeClientConfig) {

    private var log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.EXCHANGE)

    /**
     * Built once and shared by every stub this client creates. No transport option is set, so the
     * builder's default transport security applies.
     */
    private var managedChannel: ManagedChannel = ManagedChannelBuilder
        .forAddress(config.url, config.port)
        .build()

    /**
     * The deadline is computed on each call, so every RPC gets 15 seconds from when its stub is
     * made. A deadline stored as a field would expire 15 seconds after construction and fail all
     * later calls.
     */
    private fun getTimeout(): Deadline {
        return Deadline.after(15, TimeUnit.SECONDS)
    }

    /**
     * For gRPC status failures the Single emits success with one of three results: a bid, no bid,
     * or an error result. The request is built before the try so the catch can log it and wrap it.
     * As a result, an exception thrown while building it is not caught here and reaches the
     * subscriber as a Single error.
     */
    fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> {
        return Single.create { emitter ->
            val request = bidRequest.createMergeRequest()

            try {
                log.debug("bid request", mapOf("type" to LogType.EXCHANGE, "request" to request))
                val stub = WfsServiceGrpc
                    .newBlockingStub(managedChannel)
                    .withDeadline(getTimeout())

                // Blocks until the exchange answers or the deadline passes. A non-OK status,
                // including a timeout, is thrown as StatusRuntimeException.
                val response = stub.merge(request)
                val bidResponse = bidRequest.createBidResponse(response)
                log.debug("bid response", mapOf("type" to LogType.EXCHANGE, "response" to bidResponse))

                emitter.onSuccess(GetBidResponseWithBidAvailable(bidResponse))
            } catch (exception: StatusRuntimeException) {
                when (exception.status.code) {
                    // NOT_FOUND is the exchange's way of saying no bid won, so it counts as a
                    // normal empty result and not a failure.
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

    /**
     * The callable's return value, the exchange reply, is discarded, so completion only means the
     * RPC returned OK. Building the request also happens inside the callable, so its failures are
     * logged and propagated the same way.
     */
    fun notifyImpression(notificationRequest: NotificationRequest): Completable {
        return Completable.fromCallable {
            val request = notificationRequest.createNotificationRequest()
            NotificationServiceGrpc
                .newBlockingStub(managedChannel)
                .withDeadline(getTimeout())
                .createImpressionNotification(request)
        }.onErrorResumeNext {
                log.error("notify impression error",
                    mapOf("type" to LogType.EXCHANGE),
                    it
                )
                // The same error is re-emitted after logging, so subscribers still see the
                // failure.
                Completable.error(it)
            }
    }

    /**
     * Same flow as notifyImpression, but against the waterfall-win RPC.
     */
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

/**
 * Platform is sent as the lowercased constant name, so a constant named Android becomes "android",
 * rather than through Platform.toProto. GDPR status is set through its proto number, which stores
 * the same field value that createUserData sets through the enum.
 */
internal fun NotificationRequest.createNotificationRequest() = CreateNotificationRequest.newBuilder()
    .setAuctionId(auctionId)
    .setData(
        NotificationData.newBuilder()
            .setCompanyId(companyId)
            .setApplicationId(applicationId)
            .setSdkProvider(sdkProvider)
            .setSdkVersion(sdkVersion)
            .setPlatform(platform.name.lowercase())
            .setProviderId(providerId)
            .setMediaType(mediaType.toProto())
            .setImpressionId(impressionId)
            .setClientTimestamp(clientTimestamp)
            .setUser(UserData.newBuilder()
                .setFiu(fiu)
                .setSessionId(sessionId)
                .setUserType(userType.toExchangeUserType())
                .setGdprStatusValue(gdprConsentStatus.toExchangeRequest().number)
                .build())
            .build()
    )
    .build()

/**
 * Reads only the winning bid of realTimeBidding. Protobuf getters return default instances for
 * unset messages, so a reply without a winning bid yields default fields rather than null. The
 * intermediate payload, bid and merge-response objects are flattened into the domain BidResponse.
 * Its adType comes from the originating request's auction, not from the reply.
 */
internal fun BidRequest.createBidResponse(mergeResponse: ExchangeMergeResponse): BidResponse {
    val mergeResponsePayload = MergeResponsePayload(
        type = mergeResponse.realTimeBidding.winningBid.payload.type,
        content = mergeResponse.realTimeBidding.winningBid.payload.content
    )

    val mergeResponseBid = mergeResponse.realTimeBidding.run {
        MergeResponseBid(
            id = id,
            providerId = winningBid.providerId,
            impressionPayload = winningBid.impressionPayload,
            keywords = winningBid.keywords,
            payload = mergeResponsePayload
        )
    }
    val response = mergeResponse.run {
        // The merge position is the unwrapped value of waterfallMergePosition.
        MergeResponse(
            mergePosition = waterfallMergePosition.value,
            bidResponse = mergeResponseBid
        )
    }

    return BidResponse(
        id = response.bidResponse.id,
        mergePosition = response.mergePosition,
        adType = this.auction.adType,
        paymentType = response.bidResponse.payload.type,
        paymentContent = response.bidResponse.payload.content,
        providerId = response.bidResponse.providerId
    )
}


/**
 * The location type is always the proto's invalid value, because GeoLocationType.toProto maps
 * every case to it.
 */
private fun createGeolocation(geoLocation: GeoLocation): ExchangeGeolocation {
    return ExchangeGeolocation.newBuilder()
        .setCity(geoLocation.city)
        .setCountry(geoLocation.country)
        .setLocationType(geoLocation.geoLocationType.toProto())
        .setLongitude(geoLocation.longitude)
        .setLatitude(geoLocation.latitude)
        .setRegion(geoLocation.region)
        .build()
}

/**
 * Protobuf setters reject null, so every string field of deviceInfo must be non-null. The os
 * appears twice: as text here via toString, and as the proto Platform enum in createAuction.
 */
private fun createDevice(deviceInfo: DeviceInfo): Device {
    return Device.newBuilder()
        .setUserAgent(deviceInfo.userAgent)
        .setGeoLocation(createGeolocation(deviceInfo.geoLocationInfo))
        .setIpv4(deviceInfo.ipv4)
        .setDeviceType(deviceInfo.deviceType.toProto())
        .setMake(deviceInfo.make)
        .setModel(deviceInfo.model)
        .setOs(deviceInfo.os.toString())
        .setOsVersion(deviceInfo.osVersion)
        .setHardwareVersion(deviceInfo.hardwareVersion)
        .setScreenHeightPixels(deviceInfo.screenHeightPixels)
        .setScreenWidthPixels(deviceInfo.screenWidthPixels)
        .setLanguage(deviceInfo.language)
        .setCarrier(deviceInfo.carrier)
        .setConnectionType(deviceInfo.deviceConnectionType.toProto())
        .setIdForAdvertiser(deviceInfo.idForAdvertiser)
        .build()
}

private fun createUserData(userData: BidRequestUserData): UserData {
    return UserData.newBuilder()
        .setFiu(userData.fiu)
        .setSessionId(userData.sessionId)
        .setUserType(userData.userType.toExchangeUserType())
        .setGdprStatus(userData.gdprConsentStatus.toExchangeRequest())
        .build()
}

/**
 * Sets the platform and orientation from deviceInfo, and app identity from appConfig.
 */
private fun createAuction(auction: BidRequestAuction): Auction {
    return Auction.newBuilder()
        .setUser(createUserData(auction.userData))
        .setMediaType(auction.adType.toProto())
        .setApplicationId(auction.appConfig.applicationId)
        .setCompanyId(auction.appConfig.companyId)
        .setSdkProvider(auction.appConfig.sdkProvider)
        .setSdkVersion(auction.appConfig.sdkVersion)
        .setDevice(createDevice(auction.deviceInfo))
        .setPlatform(auction.deviceInfo.os.toProto())
        .setOrientation(auction.deviceInfo.orientation.toProto())
        .setTestMode(auction.testModeActive)
        .apply {
            // Providers are added in list order. An empty providersData list sends an auction with
            // no providers.
            for (providerData in auction.providersData) {
                addProvidersData(providerData.toProviderData())
            }
        }
        .build()
}

/**
 * This is the entry point requestBid uses. The tracking id sits beside the auction, not inside it.
 */
internal fun BidRequest.createMergeRequest(): MergeRequest {
    return MergeRequest.newBuilder()
        .setAuction(createAuction(auction))
        .setTrackingId(trackingId)
        .build()
}

/**
 * Shared by the bid request's user data and the notification's user data, so both send the same
 * user type.
 */
fun UserType.toExchangeUserType(): ExchangeUserType {
    return when (this) {
        UserType.PAYING_USER_USER_TYPE -> ExchangeUserType.PAYING_USER
        UserType.NON_PAYING_USER_USER_TYPE -> ExchangeUserType.NON_PAYING_USER
        UserType.INVALID_USER_TYPE -> ExchangeUserType.USER_TYPE_INVALID
    }
}

/**
 * Used in both request paths. createUserData passes the enum directly, while
 * createNotificationRequest passes its number.
 */
fun GDPRConsentStatus.toExchangeRequest(): GDPRStatus {
    return when (this) {
        GDPRConsentStatus.UNKNOWN -> GDPRStatus.gdpr_status_unknown
        GDPRConsentStatus.NOT_APPLICABLE -> GDPRStatus.not_applicable
        GDPRConsentStatus.GRANTED -> GDPRStatus.granted
        GDPRConsentStatus.NOT_GRANTED -> GDPRStatus.not_granted
    }
}
