/*
 * Takes the device info from the wrapped Android service and, in each emitted value, replaces two
 * fields with values from a supplied map. With the default empty map, results pass through
 * unchanged.
 */
package com.brirarix.libs.ads.core.utils

import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfo
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import io.reactivex.Single

class AndroidDeviceInfoServiceWrapper(
    private val androidDeviceInfoService: AndroidDeviceInfoService,
    private val overrideParams: Map<String, String> = mapOf()
) : DeviceInfoService {

    override fun get(): Single<DeviceInfo> {
        return androidDeviceInfoService
            .get()
            .map {
                // Only the keys "gaid" and "bundleId" are read. A missing key keeps the original
                // field, so a map of just "gaid" to "x" changes idForAdvertiser and leaves
                // bundleId as reported.
                it.copy(
                    idForAdvertiser = overrideParams["gaid"] ?: it.idForAdvertiser,
                    bundleId = overrideParams["bundleId"] ?: it.bundleId
                )
            }
    }
}
