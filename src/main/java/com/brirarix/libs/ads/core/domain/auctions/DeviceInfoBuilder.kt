/*
 * Collects device, app and network attributes through chainable setters and assembles them into
 * one DeviceInfo. Each setter stores its argument and returns the same builder, so calls can be
 * chained in any order and a repeated call overwrites the earlier value. Attributes that are never
 * set keep placeholder defaults: empty strings, zero numbers, false, or an Invalid enum constant.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.Platform

class DeviceInfoBuilder {
    /**
     * build() passes these defaults through unchanged, so an empty string or an Invalid constant
     * in the resulting DeviceInfo can mean the setter was never called.
     */
    private var userAgent = ""
    private var ipv4 = ""
    private var deviceType = DeviceType.InvalidDeviceType
    private var make = ""
    private var model = ""
    private var osVersion = ""
    private var os = Platform.Invalid
    private var orientation = Orientation.Invalid
    private var hardwareVersion = ""
    private var screenWidthPixels = 0L
    private var screenHeightPixels = 0L
    private var language = ""
    private var carrier = ""
    private var deviceConnectionType = DeviceConnectionType.InvalidDeviceConnectionType
    private var idForAdvertiser = ""
    /**
     * Unlike the other fields this one has no default, so build() throws
     * UninitializedPropertyAccessException unless geoLocationInfo() was called first.
     */
    private lateinit var geoLocationInfo: GeoLocation
    private var sdkVersion = ""
    private var bundleId = ""
    private var appVersion = ""
    private var buildVersion = 0
    private var timeZone = ""
    private var isRooted = false

    fun userAgent(userAgent: String) = apply { this.userAgent = userAgent }
    fun ipv4(ipv4: String) = apply { this.ipv4 = ipv4 }
    fun deviceType(deviceType: DeviceType) = apply { this.deviceType = deviceType }
    fun make(make: String) = apply { this.make = make }
    fun model(model: String) = apply { this.model = model }
    fun os(os: Platform) = apply { this.os = os }
    fun osVersion(osVersion: String) = apply { this.osVersion = osVersion }
    fun orientation(orientation: Orientation) = apply { this.orientation = orientation }
    /**
     * The argument is stored in hardwareVersion, and the model field is left untouched.
     */
    fun hardwareVersion(model: String) = apply { hardwareVersion = model }
    fun screenWidthPixels(screenWidthPixels: Long) =
        apply { this.screenWidthPixels = screenWidthPixels }

    fun screenHeightPixels(screenHeightPixels: Long) =
        apply { this.screenHeightPixels = screenHeightPixels }

    fun language(language: String) = apply { this.language = language }
    fun carrier(carrier: String) = apply { this.carrier = carrier }
    fun deviceConnectionType(deviceConnectionType: DeviceConnectionType) =
        apply { this.deviceConnectionType = deviceConnectionType }

    fun idForAdvertiser(idForAdvertiser: String) = apply { this.idForAdvertiser = idForAdvertiser }
    fun geoLocationInfo(geoLocationInfo: GeoLocation) =
        apply { this.geoLocationInfo = geoLocationInfo }

    fun sdkVersion(sdkVersion: String) = apply { this.sdkVersion = sdkVersion }
    fun bundleId(bundleId: String) = apply { this.bundleId = bundleId }
    fun appVersion(appVersion: String) = apply { this.appVersion = appVersion }
    fun buildVersion(buildVersion: Int) = apply { this.buildVersion = buildVersion }
    fun timeZone(timeZone: String) = apply { this.timeZone = timeZone }
    fun isRooted(isRooted: Boolean) = apply { this.isRooted = isRooted }
    /**
     * The arguments are positional and must follow DeviceInfo's constructor order, where
     * geoLocationInfo comes second and osVersion follows orientation. Many of them are Strings, so
     * swapping two would still compile. Each call creates a new DeviceInfo from the current
     * values, so the builder can be reused.
     */
    fun build() =
        DeviceInfo(
            userAgent,
            geoLocationInfo,
            ipv4,
            deviceType,
            make,
            model,
            os,
            orientation,
            osVersion,
            hardwareVersion,
            screenWidthPixels,
            screenHeightPixels,
            language,
            carrier,
            deviceConnectionType,
            idForAdvertiser,
            sdkVersion,
            bundleId,
            appVersion,
            buildVersion,
            timeZone,
            isRooted
        )
}
