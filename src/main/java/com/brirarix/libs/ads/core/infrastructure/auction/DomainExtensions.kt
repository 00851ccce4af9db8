/*
 * Converts the ads core's domain models into the exchange's wire bodies. Each enum gets a
 * toExchangeValue mapping to the string or integer code the exchange expects. The two builders,
 * toExchangeAuctionBody for a bid request and toExchangeNotificationBody for a notification,
 * assemble their bodies from those mappings. Both builders share toGdprExchangeValue,
 * toCoppaExchangeValue and the ExchangeUserDataBody shape, so changing one of these mappings
 * changes both requests.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.infrastructure.device.DeviceConnectionType
import com.brirarix.libs.ads.core.infrastructure.device.DeviceType

/**
 * The when covers every AdType with no else branch, so adding an AdType constant fails compilation
 * here until it is mapped.
 */
fun AdType.toExchangeValue(): String {
    return when (this) {
        AdType.BANNER -> "banner"
        AdType.INTERSTITIAL -> "interstitial"
        AdType.REWARDED_VIDEO -> "rewarded_video"
        AdType.NATIVE -> "native"
    }
}

/**
 * Invalid is sent as the sentinel PLATFORM_INVALID; only the notification body passes a
 * caller-supplied platform through this, since the auction body fixes Android.
 */
fun Platform.toExchangeValue(): String {
    return when (this) {
        Platform.Android -> "android"
        Platform.Ios -> "ios"
        Platform.Invalid -> "PLATFORM_INVALID"
    }
}

fun DeviceConnectionType.toExchangeValue(): String {
    return when (this) {
        DeviceConnectionType.InvalidDeviceConnectionType -> "CONNECTION_TYPE_INVALID"
        DeviceConnectionType.EthernetDeviceConnectionType -> "ethernet"
        DeviceConnectionType.WifiDeviceConnectionType -> "wifi"
        DeviceConnectionType.Cellular2gDeviceConnectionType -> "cellular_2g"
        DeviceConnectionType.Cellular3gDeviceConnectionType -> "cellular_3g"
        DeviceConnectionType.Cellular4gDeviceConnectionType -> "cellular_4g"
        // Unknown-generation cellular, 5G and unrecognized types collapse into one value, so a 5G
        // device is reported as cellular_unknown_generation, never cellular_5g.
        DeviceConnectionType.CellularUnknownGenDeviceConnectionType, DeviceConnectionType.Cellular5gDeviceConnectionType, DeviceConnectionType.UnrecognizedDeviceConnectionType -> "cellular_unknown_generation"
    }
}

/**
 * Returns the orientation property unchanged, so the wire value is whatever Orientation holds.
 */
fun Orientation.toExchangeValue() = this.orientation

/**
 * Unlike the other mappings this has an else branch, so any DeviceType not listed, including one
 * added later, goes out as DEVICE_TYPE_INVALID without a compile error.
 */
fun DeviceType.toExchangeValue() = when (this) {
    DeviceType.PhoneDeviceType -> "phone"
    DeviceType.TabletDeviceType -> "tablet"
    DeviceType.MobileTabletDeviceType -> "mobile_tablet"
    else -> "DEVICE_TYPE_INVALID"
}

/**
 * Integer codes are 0 for invalid, 1 for non-paying and 2 for paying; both builders wrap the
 * result in ExchangeExtraInfo.
 */
fun UserType.toExchangeValue(): Int = when (this) {
    UserType.NON_PAYING_USER_USER_TYPE -> 1
    UserType.PAYING_USER_USER_TYPE -> 2
    UserType.INVALID_USER_TYPE -> 0
}

/**
 * Platform is always Android here, whatever the input. brirarixId in the user data comes from
 * deviceInfo, not userData. The user type travels inside extraInfo, and the session counters go
 * into the device body.
 */
fun BidRequestAuction.toExchangeAuctionBody(): ExchangeAuctionBody {
    // Session counters are widened with toLong, the timezone is sent as its id string, and
    // providersData is mapped element by element in its original order. Geolocation fields are
    // passed by position, so their order must match the ExchangeGeoLocationBody constructor:
    // latitude, longitude, country, region, city.
    return ExchangeAuctionBody(
            publisherId = appConfig.publisherId,
            applicationId = appConfig.applicationId,
            sdkProvider = appConfig.sdkProvider,
            sdkVersion = appConfig.sdkVersion,
            applicationVersion = appConfig.applicationVersion,
            buildNumber = appConfig.buildNumber,
            platform = Platform.Android.toExchangeValue(),
            providersData = providersData.map { it.toProviderData() },
            adType = adType.toExchangeValue(),
            orientation = deviceInfo.orientation.toExchangeValue(),
            device = ExchangeDeviceBody(
                    userAgent = deviceInfo.userAgent,
                    geoLocation = ExchangeGeoLocationBody(
                            deviceInfo.geoLocationInfo.latitude,
                            deviceInfo.geoLocationInfo.longitude,
                            deviceInfo.geoLocationInfo.country,
                            deviceInfo.geoLocationInfo.region,
                            deviceInfo.geoLocationInfo.city
                    ),
                    ipv4 = deviceInfo.ipv4,
                    deviceType = deviceInfo.deviceType.toExchangeValue(),
                    deviceModel = deviceInfo.deviceModel,
                    freshInstall = session.freshInstall,
                    activationDate = session.activationDate,
                    sessionCount = session.sessionCount.toLong(),
                    daysActive = session.daysActive.toLong(),
                    make = deviceInfo.make,
                    model = deviceInfo.model,
                    os = deviceInfo.os.toExchangeValue(),
                    osVersion = deviceInfo.osVersion,
                    hardwareVersion = deviceInfo.hardwareVersion,
                    screenWidthPixels = deviceInfo.screenWidthPixels,
                    screenHeightPixels = deviceInfo.screenHeightPixels,
                    language = deviceInfo.language,
                    carrier = deviceInfo.carrier,
                    connectionType = deviceInfo.deviceConnectionType.toExchangeValue(),
                    idForAdvertiser = deviceInfo.idForAdvertiser,
                    isJailBroken = deviceInfo.isJailBroken,
                    availableProcessors = deviceInfo.availableProcessors,
                    availableMemoryInMb = deviceInfo.availableMemoryInMb,
                    totalMemoryInMb = deviceInfo.totalMemoryInMb,
                    lowMemoryThresholdInMb = deviceInfo.lowMemoryThresholdInMb,
                    webviewPackageVersion = deviceInfo.webviewPackageVersion,
                    timezone = deviceInfo.timezone.id,
                    appSetId = deviceInfo.appSetId
            ),
            userData = ExchangeUserDataBody(
                    sessionId = userData.sessionId,
                    fiu = userData.fiu,
                    gaid = userData.gaid,
                    customUserId = userData.customUserId,
                    gdprConsentStatus = toGdprExchangeValue(userData.gdprConsentStatus),
                    coppaStatus = toCoppaExchangeValue(userData.coppaStatus),
                    brirarixId = deviceInfo.brirarixId
            ),
            testMode = testModeActive,
            extraInfo = ExchangeExtraInfo(userData.userType.toExchangeValue()),
            segmentId = segmentId,
            failingProviders = failingProviders,
            customSegmentationTags = customSegmentationTags,
            experimentConfig = experiments
    )
}

/**
 * GDPR consent goes out as an integer code starting at 1, so GRANTED is sent as 3; the when has no
 * else, so a new GDPRConsent constant must be given a code here.
 */
fun toGdprExchangeValue(gdprConsent: GDPRConsent) = when(gdprConsent) {
    GDPRConsent.UNKNOWN -> 1
    GDPRConsent.NOT_APPLICABLE -> 2
    GDPRConsent.GRANTED -> 3
    GDPRConsent.NOT_GRANTED -> 4
}

/**
 * COPPA status goes out as a prefixed string, so CHILD_TREATMENT_TRUE is sent as
 * COPPA_CHILD_TREATMENT_TRUE, unlike GDPR, which uses integers.
 */
fun toCoppaExchangeValue(coppaStatus: CoppaStatus): String {
    return when (coppaStatus) {
        CoppaStatus.UNKNOWN -> "COPPA_UNKNOWN"
        CoppaStatus.CHILD_TREATMENT_TRUE -> "COPPA_CHILD_TREATMENT_TRUE"
        CoppaStatus.CHILD_TREATMENT_FALSE -> "COPPA_CHILD_TREATMENT_FALSE"
        CoppaStatus.NOT_APPLICABLE -> "COPPA_NOT_APPLICABLE"
    }
}

/**
 * Builds the notification body from the request's flat fields rather than nested configs. Unlike
 * the auction body, the platform comes from the request, and brirarixId and appSetId are read from
 * the request itself. The user data is filled by named arguments, so their order differs from the
 * auction builder without effect.
 */
fun NotificationRequest.toExchangeNotificationBody() = ExchangeNotificationBody(
        publisherId = publisherId,
        applicationId = applicationId,
        sdkProvider = sdkProvider,
        sdkVersion = sdkVersion,
        clientTimestamp = clientTimestamp,
        platform = platform.toExchangeValue(),
        impressionPayload = impressionPayload,
        segment = segment,
        providerId = providerId,
        userData = ExchangeUserDataBody(
                gaid = gaid,
                fiu = fiu,
                gdprConsentStatus = toGdprExchangeValue(gdprConsentStatus),
                coppaStatus = toCoppaExchangeValue(coppaStatus),
                customUserId = customUserId,
                sessionId = sessionId,
                brirarixId = brirarixId
        ),
        impressionId = impressionId,
        mediaType = mediaType.toExchangeValue(),
        extraInfo = ExchangeExtraInfo(userType.toExchangeValue()),
        customSegmentationTags = customSegmentationTags,
        experimentConfig = experiments,
        appSetId = appSetId
)
