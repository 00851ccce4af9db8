/*
 * Adapts device info to the configuration device interface, reading through to it on every access.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal

/**
 * The default device context, backed by [DeviceInfoInternal].
 */
class DeviceInfoConfigurationDevice(private val deviceInfo: DeviceInfoInternal) :
    ConfigurationDevice {

    /**
     * Nullable text fields become empty strings, so these four never return null.
     */
    override val countryCode: String get() = deviceInfo.countryCode.orEmpty()
    override val languageCode: String get() = deviceInfo.languageCode.orEmpty()
    override val systemVersion: String get() = deviceInfo.systemVersion.orEmpty()
    override val model: String get() = deviceInfo.model.orEmpty()
    /**
     * GPU name and memory size pass through from the system object without a default.
     */
    override val gpuName: String get() = deviceInfo.system.gpuName
    override val totalMemorySize: Int get() = deviceInfo.system.totalMemorySize
}
