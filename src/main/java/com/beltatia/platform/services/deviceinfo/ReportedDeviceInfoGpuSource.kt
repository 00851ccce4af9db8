/*
 * Serves a fixed GPU name supplied at construction instead of querying hardware.
 */
package com.beltatia.platform.services.deviceinfo

internal class ReportedDeviceInfoGpuSource(private val name: String) : DeviceInfoGpuSource {
    override fun gpuName(): String = name
}
