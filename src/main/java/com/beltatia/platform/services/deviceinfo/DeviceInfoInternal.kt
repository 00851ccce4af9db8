package com.beltatia.platform.services.deviceinfo

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.deviceinfo.WildlifeApp

/**
 * The DeviceInfo surface used inside the module: the public [DeviceInfo] accessors plus
 * the analytics binding, the `DeviceParameters` event and the lifecycle hooks.
 */
interface DeviceInfoInternal : DeviceInfo {
    /** Binds the Analytics service; pass `null` to stop forwarding. */
    fun bindAnalytics(analytics: Analytics?)

    /** Releases the foreground lifecycle subscription. */
    fun dispose()

    /** Android id, "" when unreadable or the known invalid value. */
    val androidId: String

    /** System API level. */
    val apiLevel: Int

    /** Device brand, "UNDEFINED" fallback. */
    val brand: String

    /** Validated, uppercase two-letter country code. */
    val countryCode: String

    /** Device name, "UNDEFINED" fallback. */
    val device: String

    /** Hardware name, "UNDEFINED" fallback. */
    val hardware: String

    /** Validated, lowercase two-letter language code. */
    val languageCode: String

    /** Chipset manufacturer, "" below API 31 or when unknown. */
    val socManufacturer: String

    /** Chipset model, "" below API 31 or when unknown. */
    val socModel: String

    /** System version string; null when unknown. */
    val systemVersion: String?

    /** "±HHMM" time-zone offset. */
    val timeZoneOffset: String

    /**
     * The [WildlifeApp] catalog entries that are currently installed.
     */
    fun installedApps(): List<WildlifeApp>

    /**
     * Returns true if the device has Google Play Services available.
     */
    val isGooglePlayServicesAvailable: Boolean

    /**
     * Sends the `DeviceParameters` event with platform-specific fields merged with the
     * given parameters. Returns `true` when the event was forwarded to the bound
     * Analytics service; `false` only when no analytics service is bound.
     */
    fun sendAnalytics(extraParameters: Map<String, String>): Boolean

    /** Runs [callback] once the GPU name has been read. */
    fun whenGpuNameRead(callback: () -> Unit)
}
