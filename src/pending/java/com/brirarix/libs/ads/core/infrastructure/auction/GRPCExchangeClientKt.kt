/*
 * Converts the ad library's domain auction and notification objects into exchange protobuf
 * messages, and converts exchange merge responses back into domain bid responses.
 * createMergeRequest builds its message bottom up through private extension builders: the device
 * carries the geolocation, and the auction carries the user data, the device and each provider
 * entry. createNotificationRequest fills one flat data message. createBidResponse reads a protobuf
 * merge response into an intermediate merge response, then flattens that into a BidResponse. Both
 * outgoing paths store the user type as a numeric string under the shared "user_type" key in the
 * Android extra info map.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.auctions.BidRequest
import com.brirarix.libs.ads.core.domain.auctions.BidRequestAuction
import com.brirarix.libs.ads.core.domain.auctions.BidRequestUserData
import com.brirarix.libs.ads.core.domain.auctions.BidResponse
import com.brirarix.libs.ads.core.domain.auctions.DeviceInfo
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.regulations.toGdprExchangeValue
import com.dorrevo.ads.exchange.v1.Auction
import com.dorrevo.ads.exchange.v1.CreateNotificationRequest
import com.dorrevo.ads.exchange.v1.Device
import com.dorrevo.ads.exchange.v1.GDPRStatus
import com.dorrevo.ads.exchange.v1.GeoLocation
import com.dorrevo.ads.exchange.v1.MergeRequest
import com.dorrevo.ads.exchange.v1.NotificationData
import com.dorrevo.ads.exchange.v1.UserData

import java.util.Locale
import com.eldatec.libs.ads.core.infrastructure.auction.MergeResponsePayload

/**
 * Every field is copied from the request as it is. The only conversions are the platform enum
 * name, the media type, the user type code and the GDPR consent status.
 */
internal fun createNotificationRequest(notificationRequest: NotificationRequest): CreateNotificationRequest {
    val builder = CreateNotificationRequest.newBuilder()
    builder.setAuctionId(notificationRequest.auctionId)

    builder.setData(NotificationData.newBuilder()
        .setPublisherId(notificationRequest.publisherId)
        .setApplicationId(notificationRequest.applicationId)
        .setSdkProvider(notificationRequest.sdkProvider)
        .setSdkVersion(notificationRequest.sdkVersion)
        .setPlatform(notificationRequest.platform.name.toLowerCase(Locale.ROOT))
        .setProviderId(notificationRequest.providerId)
        .setMediaType(notificationRequest.mediaType.toProto())
        .setImpressionId(notificationRequest.impressionId)
        .setClientTimestamp(notificationRequest.clientTimestamp)
        .putAndroidExtraInfo(exchangeUserTypeKey, notificationRequest.userType.toExchangeUserType())
        .setUser(
            UserData.newBuilder()
                .setFiu(notificationRequest.fiu)
                .setSessionId(notificationRequest.sessionId)
                .setGdprStatusValue(notificationRequest.gdprConsentStatus.toGdprExchangeValue())
                .build()
        )
        .build())

    return builder.build()
}

/**
 * Protobuf getters return default instances for unset fields, so a response with no winning bid
 * gives empty strings here rather than throwing. A missing merge position reads as 0.
 */
internal fun createBidResponse(
    mergeRequest: BidRequest,
    mergeResponse: com.dorrevo.ads.exchange.v1.MergeResponse
): BidResponse {
    // Of the winning bid fields read here, the returned BidResponse keeps only the id, merge
    // position, payload type and content, and provider id. The ad type is taken from the original
    // request, not from the response.
    val exchangeResponse = MergeResponse(
        mergeResponse.waterfallMergePosition.value,
        MergeResponseBid(
            mergeResponse.realTimeBidding.id,
            mergeResponse.realTimeBidding.winningBid.providerId,
            mergeResponse.realTimeBidding.winningBid.impressionPayload,
            mergeResponse.realTimeBidding.winningBid.keywords,
            MergeResponsePayload(
                mergeResponse.realTimeBidding.winningBid.payload.type,
                mergeResponse.realTimeBidding.winningBid.payload.content
            )
        )
    )

    return BidResponse(
        exchangeResponse.bidResponse.id,
        exchangeResponse.mergePosition,
        mergeRequest.auction.adType,
        exchangeResponse.bidResponse.payload.type,
        exchangeResponse.bidResponse.payload.content,
        exchangeResponse.bidResponse.providerId
    )
}

private fun com.eldatec.libs.ads.core.domain.auctions.GeoLocation.createGeolocation() =
    GeoLocation.newBuilder()
        .setCity(this.city)
        .setCountry(this.country)
        .setLocationType(this.geoLocationType.toProto())
        .setLongitude(this.longitude)
        .setLatitude(this.latitude)
        .setRegion(this.region)
        .build()!!

/**
 * The OS is sent here as its toString text. The Auction platform field uses os.toProto() for the
 * same value.
 */
private fun DeviceInfo.createDevice() =
    Device.newBuilder()
        .setUserAgent(userAgent)
        .setGeoLocation(geoLocationInfo.createGeolocation())
        .setIpv4(ipv4)
        .setDeviceType(deviceType.toProto())
        .setMake(make)
        .setModel(model)
        .setOs(os.toString())
        .setOsVersion(osVersion)
        .setHardwareVersion(hardwareVersion)
        .setScreenHeightPixels(screenHeightPixels)
        .setScreenWidthPixels(screenWidthPixels)
        .setLanguage(language)
        .setCarrier(carrier)
        .setConnectionType(deviceConnectionType.toProto())
        .setIdForAdvertiser(idForAdvertiser)
        .build()

private fun BidRequestUserData.createUserData() =
    UserData.newBuilder()
        .setFiu(fiu)
        .setSessionId(sessionId)
        .setGdprStatus(gdprConsentStatus.toGdprExchangeValue().let { GDPRStatus.forNumber(it) })
        .build()

/**
 * The also block adds one ProviderData for each entry in providersData, keeping list order. An
 * empty list leaves the repeated field empty.
 */
private fun BidRequestAuction.createAuction() =
    Auction.newBuilder()
        .setUser(userData.createUserData())
        .setMediaType(adType.toProto())
        .setApplicationId(appConfig.applicationId)
        .setPublisherId(appConfig.publisherId)
        .setSdkProvider(appConfig.sdkProvider)
        .setSdkVersion(appConfig.sdkVersion)
        .setDevice(deviceInfo.createDevice())
        .setPlatform(deviceInfo.os.toProto())
        .setOrientation(deviceInfo.orientation.toProto())
        .setTestMode(testModeActive)
        .putAndroidExtraInfo(exchangeUserTypeKey, userData.userType.toExchangeUserType())
        .also { auction -> providersData.forEach { auction.addProvidersData(it.toProviderData()) } }
        .build()

/**
 * This is the entry point for bid requests; the tracking ID sits beside the auction, not inside
 * it.
 */
internal fun createMergeRequest(bidRequest: BidRequest) =
    MergeRequest.newBuilder()
        .setAuction(bidRequest.auction.createAuction())
        .setTrackingId(bidRequest.trackingId)
        .build()!!

/**
 * This key is shared by the notification and auction extra info maps, so the exchange reads the
 * user type from the same key in both.
 */
private const val exchangeUserTypeKey = "user_type"
/**
 * The when has no else branch, so a new UserType constant will not compile until it gets a code
 * here.
 */
fun UserType.toExchangeUserType() =
    when (this) {
        // The codes are decimal strings, not enum ordinals. For example, a paying user is sent as
        // "2".
        UserType.INVALID_USER_TYPE -> "0"
        UserType.NON_PAYING_USER_USER_TYPE -> "1"
        UserType.PAYING_USER_USER_TYPE -> "2"
    }
