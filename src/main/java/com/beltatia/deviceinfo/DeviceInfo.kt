/*
 * Defines the contract callers use for device, locale and app-version metadata, so the
 * Android-backed implementation can be swapped; only the two app-version lookups need a Context.
 */
package com.beltatia.deviceinfo

import android.content.Context

/**
 * Abstraction over device metadata retrieval.
 */
interface DeviceInfo {
    fun getSystemVersion(): String?
    fun getDeviceModel(): String?
    fun getLanguageCode(): String
    fun getRegionCode(): String
    fun isRooted(): Boolean
    fun getSystemSdkInt(): Int
    fun getSystemBootTime(): Long
    fun getRegionTimezone(): String
    fun getAppVersionCode(context: Context): Long
    fun getAppVersionName(context: Context): String?
}
