package com.beltatia.platform.services.deviceinfo

/**
 * All platform reads behind [DeviceInfoImpl], so the composition logic is testable
 * without a device.
 */
interface DeviceInfoSystemSource {
    /** The device brand. */
    fun brand(): String?

    /** The device name. */
    fun device(): String?

    /** Hardware name. */
    fun hardware(): String?

    /**
     * The device model.
     */
    fun deviceModel(): String?

    /** The default locale language; validated/lowercased by [DeviceInfoImpl]. */
    fun defaultLanguage(): String

    /** The default locale country; used only when the telephony country sources yield nothing. */
    fun defaultCountry(): String

    /** The SIM country ISO; empty/null when no SIM. */
    fun simCountryIso(): String?

    /** The registered network country ISO; empty/null when unknown. */
    fun networkCountryIso(): String?

    /** True for CDMA phones. */
    fun isCdmaPhone(): Boolean

    /** The time-zone offset in milliseconds. */
    fun timeZoneOffsetMillis(): Int

    /** The system version string; may be null. */
    fun systemVersion(): String?

    fun sdkInt(): Int

    /** The android id; may be null or the known invalid value. */
    fun androidId(): String?

    /** The chipset manufacturer; callers gate on the API level first. */
    fun rawSocManufacturer(): String

    /** The chipset model; callers gate on the API level first. */
    fun rawSocModel(): String

    /** The current play services availability flag. */
    fun isGooglePlayServicesAvailable(): Boolean
}
