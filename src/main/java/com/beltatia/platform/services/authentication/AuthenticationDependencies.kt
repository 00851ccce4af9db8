/*
 * Bundles the collaborators an authentication service needs into one holder built at construction
 * time. Every property is read-only, analytics may be left out as null, and the platform name
 * falls back to the companion constant unless a caller passes another.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.utilities.filestorage.FileStorage

/**
 * Collaborators the authentication service depends on.
 *
 * [analytics] is optional; [platformName] defaults to [DEFAULT_PLATFORM_NAME].
 */
class AuthenticationDependencies(
    val identification: IdentificationInternal,
    val networking: NetworkingInternal,
    val deviceInfo: DeviceInfoInternal,
    val telemetry: Telemetry,
    val accountStore: FileStorage,
    val analytics: Analytics? = null,
    val platformName: String = DEFAULT_PLATFORM_NAME
) {
    companion object {
        /**
         * This is a compile-time constant, so it can serve as the constructor default and be read
         * without an instance.
         */
        const val DEFAULT_PLATFORM_NAME = "android"
    }
}
