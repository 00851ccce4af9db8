package com.moloco.sdk.internal.services

import android.os.Build

/** The device's maker, model, hardware and OS release. */
internal class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val apiLevel: Int,
    val hwVersion: String,
)

/** Reads the device's details from [Build]. */
internal class DeviceInfoService {
    fun deviceInfo(): DeviceInfo = DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.HARDWARE)
}
