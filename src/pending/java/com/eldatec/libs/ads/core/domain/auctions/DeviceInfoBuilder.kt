/*
 * Collects device, app and network attributes through chained setters and assembles them into a
 * DeviceInfo. Each setter overwrites one private field and returns this, so callers can chain the
 * calls in any order and repeat them, with the last value winning. Every field except
 * geoLocationInfo has a placeholder default (empty string, zero, false or an Invalid enum
 * constant), so geoLocationInfo() is the only call required before build().
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.Orientation

class DeviceInfoBuilder() {
    private var userAgent: String = ""
    private var ipv4: String = ""
    private var deviceType: DeviceType = DeviceType.InvalidDeviceType
    private var make: String = ""
    private var model: String = ""
    private var os: Platform = Platform.Invalid
    private var osVersion: String = ""
    private var orientation: Orientation = Orientation.Invalid
    private var hardwareVersion: String = ""
    /**
     * Both dimensions stay 0 when unset, and the setters accept any Long, including negative
     * values, without checks.
     */
    private var screenWidthPixels: Long = 0
    private var screenHeightPixels: Long = 0
    private var language: String = ""
    private var carrier: String = ""
    private var deviceConnectionType: DeviceConnectionType = DeviceConnectionType.InvalidDeviceConnectionType
    private var idForAdvertiser: String = ""
    // Must be set before build(); otherwise build() throws.
    private lateinit var geoLocationInfo: GeoLocation
    private var sdkVersion: String = ""
    private var bundleId: String = ""
    private var appVersion: String = ""
    private var buildVersion: Int = 0
    private var timeZone: String = ""
    private var isRooted: Boolean = false

    fun userAgent(userAgent: String): DeviceInfoBuilder {
        this.userAgent = userAgent
        return this
    }

    fun ipv4(ipv4: String): DeviceInfoBuilder {
        this.ipv4 = ipv4
        return this
    }

    fun deviceType(deviceType: DeviceType): DeviceInfoBuilder {
        this.deviceType = deviceType
        return this
    }

    fun make(make: String) : DeviceInfoBuilder {
        this.make = make
        return this
    }

    fun model(model: String) : DeviceInfoBuilder {
        this.model = model
        return this
    }

    fun os(os: Platform) : DeviceInfoBuilder {
        this.os = os
        return this
    }

    fun osVersion(osVersion: String) : DeviceInfoBuilder {
        this.osVersion = osVersion
        return this
    }

    fun orientation(orientation: Orientation) : DeviceInfoBuilder {
        this.orientation = orientation
        return this
    }

    /**
     * Takes a parameter named model but stores it in hardwareVersion, leaving the model field
     * untouched.
     */
    fun hardwareVersion(model: String) : DeviceInfoBuilder {
        this.hardwareVersion = model
        return this
    }

    fun screenWidthPixels(screenWidthPixels: Long) : DeviceInfoBuilder {
        this.screenWidthPixels = screenWidthPixels
        return this
    }

    fun screenHeightPixels(screenHeightPixels: Long) : DeviceInfoBuilder {
        this.screenHeightPixels = screenHeightPixels
        return this
    }

    fun language(language: String) : DeviceInfoBuilder {
        this.language = language
        return this
    }

    fun carrier(carrier: String) : DeviceInfoBuilder {
        this.carrier = carrier
        return this
    }

    fun deviceConnectionType(deviceConnectionType: DeviceConnectionType) : DeviceInfoBuilder {
        this.deviceConnectionType = deviceConnectionType
        return this
    }

    fun idForAdvertiser(idForAdvertiser: String) : DeviceInfoBuilder {
        this.idForAdvertiser = idForAdvertiser
        return this
    }

    /**
     * Satisfies the lateinit requirement, and it may be called again to replace the location
     * before build().
     */
    fun geoLocationInfo(geoLocationInfo: GeoLocation): DeviceInfoBuilder {
        this.geoLocationInfo = geoLocationInfo
        return this
    }

    fun sdkVersion(sdkVersion: String): DeviceInfoBuilder {
        this.sdkVersion = sdkVersion
        return this
    }

    fun bundleId(bundleId: String): DeviceInfoBuilder {
        this.bundleId = bundleId
        return this
    }

    fun appVersion(appVersion: String): DeviceInfoBuilder {
        this.appVersion = appVersion
        return this
    }

    fun buildVersion(buildVersion: Int): DeviceInfoBuilder {
        this.buildVersion = buildVersion
        return this
    }

    fun timeZone(timeZone: String): DeviceInfoBuilder {
        this.timeZone = timeZone
        return this
    }

    /**
     * Only records the flag the caller supplies; no device check happens here, and the value stays
     * false unless set.
     */
    fun isRooted(isRooted: Boolean): DeviceInfoBuilder {
        this.isRooted = isRooted
        return this
    }

    /**
     * Each call creates a new DeviceInfo from the current field values, so one builder can produce
     * several objects, and reassigning builder fields afterwards does not change objects already
     * built.
     */
    fun build(): DeviceInfo {
        // Arguments are positional, so their order must match DeviceInfo's constructor rather than
        // the field declarations here: geoLocationInfo comes second and orientation precedes
        // osVersion. Swapping two String arguments would still compile but would put values in the
        // wrong fields.
        return DeviceInfo(userAgent    , geoLocationInfo , ipv4, deviceType, make,model,os,orientation,osVersion, hardwareVersion,screenWidthPixels, screenHeightPixels, language,carrier, deviceConnectionType,idForAdvertiser,sdkVersion,bundleId,appVersion,buildVersion,timeZone,isRooted)
    }

}
