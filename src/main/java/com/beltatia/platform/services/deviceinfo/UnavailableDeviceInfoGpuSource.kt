/*
 * Stands in as the GPU source when no GPU name can be read, returning an empty string.
 */
package com.beltatia.platform.services.deviceinfo

internal object UnavailableDeviceInfoGpuSource : DeviceInfoGpuSource {
    override fun gpuName(): String = ""
}
