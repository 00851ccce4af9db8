/*
 * Builds the DeviceInfo service, choosing its GPU source by whether the engine reported a GPU
 * name.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity
import com.beltatia.platform.services.deviceinfo.DeviceInfoDependencies
import com.beltatia.platform.services.deviceinfo.DeviceInfoImpl
import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal
import com.beltatia.platform.services.deviceinfo.EglDeviceInfoGpuSource
import com.beltatia.platform.services.deviceinfo.ReportedDeviceInfoGpuSource

object DeviceInfoComposer {

    fun make(activity: Activity, engineGpuName: String?): DeviceInfoInternal {
        // A non-null name, even an empty one, is used as reported; only null falls back to the EGL
        // source.
        val gpuSource = engineGpuName?.let(::ReportedDeviceInfoGpuSource) ?: EglDeviceInfoGpuSource()
        val deps = DeviceInfoDependencies(activity = activity, gpu = gpuSource)
        return DeviceInfoImpl(deps)
    }
}
