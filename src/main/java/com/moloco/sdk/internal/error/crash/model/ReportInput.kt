/*
 * Flat immutable holder of app, device, OS, identifier and process values collected for a crash
 * report. As a data class it gets equality, hashing and copy over all twenty-two constructor
 * properties, and it adds a hand-written string form.
 */
package com.moloco.sdk.internal.error.crash.model

/**
 * Only proguardUuid, the two screen sizes, runtimeVersion, idfa and idfv may be null.
 * lowPowerModeEnabled and pid are strings rather than a Boolean or a number, so callers must
 * format them first.
 */
internal data class ReportInput(
    val proguardUuid: String?,
    val appIdentifier: String,
    val appName: String,
    val appVersion: String,
    val appVersionCode: String,
    val buildType: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val deviceArch: String,
    val deviceLocale: String,
    val screenWidthPixels: Int?,
    val screenHeightPixels: Int?,
    val isSimulator: Boolean,
    val osVersion: String,
    val osBuild: String,
    val apiLevel: Int,
    val runtimeVersion: String?,
    val idfa: String?,
    val idfv: String?,
    val regionFormat: String,
    val lowPowerModeEnabled: String,
    val pid: String,
) {
    /**
     * Replaces the generated toString. It is labelled CrashMetadata rather than the class name,
     * inserts a literal sdkVersion=4.12.0 that is no property, and lists the rest in declaration
     * order. Null values print as the word null, for example proguardUuid=null.
     */
    override fun toString(): String = "CrashMetadata(" +
        "sdkVersion=4.12.0, " +
        "proguardUuid=$proguardUuid, " +
        "appIdentifier=$appIdentifier, " +
        "appName=$appName, " +
        "appVersion=$appVersion, " +
        "appVersionCode=$appVersionCode, " +
        "buildType=$buildType, " +
        "deviceModel=$deviceModel, " +
        "deviceManufacturer=$deviceManufacturer, " +
        "deviceArch=$deviceArch, " +
        "deviceLocale=$deviceLocale, " +
        "screenWidthPixels=$screenWidthPixels, " +
        "screenHeightPixels=$screenHeightPixels, " +
        "isSimulator=$isSimulator, " +
        "osVersion=$osVersion, " +
        "osBuild=$osBuild, " +
        "apiLevel=$apiLevel, " +
        "runtimeVersion=$runtimeVersion, " +
        "idfa=$idfa, " +
        "idfv=$idfv, " +
        "regionFormat=$regionFormat, " +
        "lowPowerModeEnabled=$lowPowerModeEnabled, " +
        "pid=$pid" +
        ")"
}
