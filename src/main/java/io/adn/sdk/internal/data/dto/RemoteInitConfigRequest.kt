/*
 * Models the remote init-config request as one of two closed shapes, so a when over the sealed
 * interface covers both without an else branch.
 */
package io.adn.sdk.internal.data.dto

internal sealed interface RemoteInitConfigRequest {

    data class WithConsent(
        val appBundleId: String,
        val sdkVersion: String,
        val appVersion: String,
        val platform: String = "android",
        val gdprConsent: Boolean,
        val doNotSell: Boolean,
        val osVersion: String?,
        val deviceManufacturer: String?,
        val deviceModel: String?,
        val gaid: String?,
        val appSetId: String?,
    ) : RemoteInitConfigRequest

    /**
     * Unlike WithConsent, it omits the OS, device, gaid and appSetId fields and defaults
     * sdkVersion.
     */
    data class WithoutConsent(
        val appBundleId: String,
        val sdkVersion: String = "4.30.0",
        val appVersion: String,
        val platform: String = "android",
        val gdprConsent: Boolean,
        val doNotSell: Boolean,
    ) : RemoteInitConfigRequest
}
