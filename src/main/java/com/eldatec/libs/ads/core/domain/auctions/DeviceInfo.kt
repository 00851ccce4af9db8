/*
 * Holds the device, network and app attributes used in an auction. The set functions build changed
 * copies rather than mutating. Orientation is the exception: it is a var, so it can also be
 * reassigned in place.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.Orientation

/**
 * Equality and hashCode cover every constructor field, including the mutable orientation.
 */
data class DeviceInfo(
    val userAgent: String,
    val geoLocationInfo: GeoLocation,
    val ipv4: String,
    val deviceType: DeviceType,
    val make: String,
    val model: String,
    val os: Platform,
    var orientation: Orientation,
    val osVersion: String,
    val hardwareVersion: String,
    val screenWidthPixels: Long,
    val screenHeightPixels: Long,
    val language: String,
    val carrier: String,
    val deviceConnectionType: DeviceConnectionType,
    val idForAdvertiser: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val buildVersion: Int?,
    val timeZone: String,
    val isRooted: Boolean
) {
    /**
     * Each set function returns a new DeviceInfo through copy and leaves the receiver unchanged,
     * so callers must keep the returned value.
     */
    fun setUserAgent(newUserAgent: String) = copy(userAgent = newUserAgent)
    /**
     * The copy is shallow: the new instance shares the same GeoLocation object with the original.
     */
    fun setGeoLocation(geoLocationInfo: GeoLocation) = copy(geoLocationInfo = geoLocationInfo)
    fun setIpv4(ipv4: String) = copy(ipv4 = ipv4)

    // Distinct JVM name so it doesn't clash with the property setter of `orientation`
    @JvmName("setOrientation_2")
    fun setOrientation(orientation: Orientation) = copy(orientation = orientation)
    fun setDeviceConnectionType(deviceConnectionType: DeviceConnectionType) =
        copy(deviceConnectionType = deviceConnectionType)

    /**
     * The height is stored exactly as given, with no range check.
     */
    fun setScreenHeightPixels(screenHeightPixels: Long) =
        copy(screenHeightPixels = screenHeightPixels)

    fun setScreenWidthPixels(screenWidthPixels: Long) = copy(screenWidthPixels = screenWidthPixels)

}
