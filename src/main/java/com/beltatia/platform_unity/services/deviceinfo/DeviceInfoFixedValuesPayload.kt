/*
 * Collects a DeviceInfo's model and its system fields into one flat data class.
 * DeviceInfoUnityBridge.getFixedValuesJson builds it with from and serializes it to JSON for
 * Unity. Only model and systemVersion may be null.
 */
package com.beltatia.platform_unity.services.deviceinfo

import com.beltatia.platform.api.deviceinfo.DeviceInfo

// Fixed DeviceInfo values as they are sent to Unity.
data class DeviceInfoFixedValuesPayload(
    val model: String?,
    val systemVersion: String?,
    val apiLevel: Int,
    val brand: String,
    val device: String,
    val androidId: String,
    val socManufacturer: String,
    val socModel: String,
    val hardware: String,
) {
    companion object {
        /**
         * Reads model from deviceInfo itself and the eight other fields from deviceInfo.system,
         * passing every value through unchanged.
         */
        fun from(deviceInfo: DeviceInfo): DeviceInfoFixedValuesPayload = DeviceInfoFixedValuesPayload(
            model = deviceInfo.model,
            systemVersion = deviceInfo.system.version,
            apiLevel = deviceInfo.system.apiLevel,
            brand = deviceInfo.system.brand,
            device = deviceInfo.system.device,
            androidId = deviceInfo.system.androidId,
            socManufacturer = deviceInfo.system.socManufacturer,
            socModel = deviceInfo.system.socModel,
            hardware = deviceInfo.system.hardware,
        )
    }
}
