/*
 * Bundles optional option groups for identification, networking, telemetry, tracking transparency,
 * configuration, authentication and device info into one immutable value; as a data class it gets
 * value equality and copy.
 */
package com.beltatia.platform.api

import com.beltatia.platform.api.authentication.AuthenticationOptions
import com.beltatia.platform.api.configuration.ConfigurationOptions
import com.beltatia.platform.api.deviceinfo.DeviceInfoOptions
import com.beltatia.platform.api.identification.IdentificationOptions
import com.beltatia.platform.api.networking.NetworkingOptions
import com.beltatia.platform.api.telemetry.TelemetryOptions
import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyOptions

data class CoreServicesOptions @JvmOverloads constructor(
    val identificationOptions: IdentificationOptions? = null,
    val networkingOptions: NetworkingOptions? = null,
    val telemetryOptions: TelemetryOptions? = null,
    val trackingTransparencyOptions: TrackingTransparencyOptions? = null,
    val configurationOptions: ConfigurationOptions? = null,
    val authenticationOptions: AuthenticationOptions? = null,
    val deviceInfoOptions: DeviceInfoOptions? = null
)
