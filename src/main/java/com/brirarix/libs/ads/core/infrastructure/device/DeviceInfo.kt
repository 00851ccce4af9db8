/*
 * Bundles device, network, locale, hardware and app attributes into one value object; the shown
 * code reads nothing from the device, so the caller supplies every property, and as a data class
 * it compares, hashes and copies by all of them.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.Platform
import java.util.TimeZone

/**
 * Orientation is the only var, so it can change after construction and alter equality and hash
 * results; buildVersion is the only nullable property.
 */
data class DeviceInfo(
        val brirarixId: String,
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
        val timeZone: TimeZone,
        val isRooted: Boolean,
        val availableProcessors: Int,
        val deviceMemory: DeviceMemory,
        val webViewPackageVersion: String,
        val appSetId: String
)
