package com.beltatia.platform.api.deviceinfo

/**
 * System and hardware information
 */
public data class SystemInfo(
    /** Platform type */
    public val platform: PlatformType,
    /** OS version string */
    public val version: String?,
    /** Total system memory size */
    public val totalMemorySize: Int,
    /**
     * GPU name
     */
    public val gpuName: String,
    /**
     * Android API level
     */
    public val apiLevel: Int,
    /**
     * The android brand of the device
     */
    public val brand: String,
    /**
     * The device name
     */
    public val device: String,

    public val isGooglePlayServicesAvailable: Boolean,

    public val androidId: String,

    public val socManufacturer: String,

    public val socModel: String,

    public val hardware: String,
)
