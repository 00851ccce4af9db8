package com.moloco.sdk.internal.services

import android.os.Build

/** The device's maker, model and OS release. */
internal class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val apiLevel: Int,
)

/** Reads the device's details from [Build]. */
internal class DeviceInfoService {
    fun deviceInfo(): DeviceInfo = DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
}
