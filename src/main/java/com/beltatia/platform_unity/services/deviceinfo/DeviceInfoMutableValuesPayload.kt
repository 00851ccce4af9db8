/*
 * Gathers a DeviceInfo's region settings and Play Services availability into a data class.
 * DeviceInfoUnityBridge.getMutableValuesJson builds it anew on each call, so each call reads the
 * current values.
 */
package com.beltatia.platform_unity.services.deviceinfo

import com.beltatia.platform.api.deviceinfo.DeviceInfo

data class DeviceInfoMutableValuesPayload(
    val languageCode: String,
    val countryCode: String,
    val timeZoneOffset: String,
    val isGooglePlayServicesAvailable: Boolean,
) {
    companion object {
        /**
         * Takes three fields from deviceInfo.region and isGooglePlayServicesAvailable from
         * deviceInfo.system.
         */
        fun from(deviceInfo: DeviceInfo): DeviceInfoMutableValuesPayload = DeviceInfoMutableValuesPayload(
            languageCode = deviceInfo.region.languageCode,
            countryCode = deviceInfo.region.countryCode,
            timeZoneOffset = deviceInfo.region.timeZoneOffset,
            isGooglePlayServicesAvailable = deviceInfo.system.isGooglePlayServicesAvailable,
        )
    }
}
