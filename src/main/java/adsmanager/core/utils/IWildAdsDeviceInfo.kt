/*
 * Declares the device and app facts an implementation supplies: most are plain synchronous
 * getters, while the advertising-ID check and the connection type are suspend functions that need
 * a coroutine caller.
 */
package adsmanager.core.utils

interface IWildAdsDeviceInfo {

     fun appBuildNumber(): String
     fun appVersionWithBuildNumber(): String
     fun appVersion(): String
     fun appBundle(): String
     fun vendorIdentifier(): String
     fun advertisingId(): String
     fun isLATEnabled(): Boolean
     fun languageCode(): String
     fun regionCode(): String
     fun deviceModel(): String
     fun deviceType(): String
     fun systemVersion(): String
     fun timeZoneName(): String

    suspend fun hasAdvertisingId(): Boolean

    /** Connectivity kind of the device. */
    suspend fun connectionType(): String?
}
