/*
 * Bundles device, network and app details into one data class value. Most fields are read-only, so
 * the set* helpers build copies with one field replaced; orientation is also a var and can change
 * in place.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.Platform

/**
 * Generated equals and hashCode cover every property, so changing orientation in place changes the
 * hash of an instance already stored in a hash-based collection.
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
    // The set* functions below leave this instance unchanged and return a modified copy.
    fun setUserAgent(newUserAgent: String) = copy(userAgent = newUserAgent)

    fun setGeoLocation(geoLocationInfo: GeoLocation) = copy(geoLocationInfo = geoLocationInfo)

    fun setIpv4(ipv4: String) = copy(ipv4 = ipv4)

    /**
     * Unlike assigning orientation directly, this leaves every existing holder of the original
     * reference unaffected.
     */
    fun setOrientation(orientation: Orientation) = copy(orientation = orientation)

    fun setDeviceConnectionType(deviceConnectionType: DeviceConnectionType) = copy(deviceConnectionType = deviceConnectionType)

    fun setScreenHeightPixels(screenHeightPixels: Long) = copy(screenHeightPixels = screenHeightPixels)

    /**
     * Each call copies the whole object, so resizing both dimensions takes two chained calls.
     */
    fun setScreenWidthPixels(screenWidthPixels: Long) = copy(screenWidthPixels = screenWidthPixels)
}
