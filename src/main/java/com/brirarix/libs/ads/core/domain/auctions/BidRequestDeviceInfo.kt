/*
 * Bundles device properties for a bid request into one immutable value, built either field by
 * field or from a DeviceInfo through the secondary constructor. That constructor flattens
 * DeviceInfo's nested memory figures into top-level fields and renames a few properties along the
 * way.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.Orientation
import com.brirarix.libs.ads.core.infrastructure.device.DeviceConnectionType
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfo
import com.brirarix.libs.ads.core.infrastructure.device.DeviceType
import java.util.TimeZone
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.Platform

/**
 * As a data class, equality, hashing, toString and copy come from all these constructor
 * properties, so adding or removing a field changes each of them.
 */
data class BidRequestDeviceInfo(
    val userAgent: String,
    val geoLocationInfo: GeoLocation,
    val ipv4: String,
    val deviceType: DeviceType,
    val make: String,
    val model: String,
    val os: Platform,
    val osVersion: String,
    val hardwareVersion: String,
    val orientation: Orientation,
    val screenWidthPixels: Long,
    val screenHeightPixels: Long,
    val language: String,
    val carrier: String,
    val deviceConnectionType: DeviceConnectionType,
    val idForAdvertiser: String,
    val isJailBroken: Boolean,
    val availableProcessors: Int,
    val availableMemoryInMb: Long,
    val totalMemoryInMb: Long,
    val lowMemoryThresholdInMb: Long,
    val webviewPackageVersion: String,
    val brirarixId: String,
    val appSetId: String,
    val deviceModel: String,
    val timezone: TimeZone
) {
    /**
     * Arguments are positional, so their order must match the primary constructor: swapping two
     * Strings such as make and model still compiles but mislabels the data. isRooted fills
     * isJailBroken, and deviceInfo.model fills both model and deviceModel.
     */
    constructor(deviceInfo: DeviceInfo) : this(
        deviceInfo.userAgent,
        deviceInfo.geoLocationInfo,
        deviceInfo.ipv4,
        deviceInfo.deviceType,
        deviceInfo.make,
        deviceInfo.model,
        deviceInfo.os,
        deviceInfo.osVersion,
        deviceInfo.hardwareVersion,
        deviceInfo.orientation,
        deviceInfo.screenWidthPixels,
        deviceInfo.screenHeightPixels,
        deviceInfo.language,
        deviceInfo.carrier,
        deviceInfo.deviceConnectionType,
        deviceInfo.idForAdvertiser,
        deviceInfo.isRooted,
        deviceInfo.availableProcessors,
        deviceInfo.deviceMemory.availableMemoryInMb,
        deviceInfo.deviceMemory.totalMemoryInMb,
        deviceInfo.deviceMemory.lowMemoryThresholdInMb,
        deviceInfo.webViewPackageVersion,
        deviceInfo.brirarixId,
        deviceInfo.appSetId,
        deviceInfo.model,
        deviceInfo.timeZone
    )
}
