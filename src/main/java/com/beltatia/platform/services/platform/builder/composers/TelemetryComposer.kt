/*
 * Builds the telemetry service by wrapping Identification in a PlatformTelemetryConfig, bundling
 * it with the activity and networking, and constructing a TelemetryImpl from that bundle.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity

import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.telemetry.TelemetryOptions
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.services.telemetry.PlatformTelemetryConfig
import com.beltatia.platform.services.telemetry.PlatformTelemetryDependencies
import com.beltatia.platform.services.telemetry.TelemetryImpl
import com.beltatia.platform.services.telemetry.TelemetryInternal

/** Assembles the [TelemetryImpl] with its [PlatformTelemetryDependencies] bundle. */
internal object TelemetryComposer {
    /**
     * Networking must be the internal type because it goes straight into the dependency bundle;
     * each call builds a new TelemetryImpl.
     */
    fun make(
        activity: Activity,
        identification: Identification,
        networking: NetworkingInternal,
        options: TelemetryOptions?,
    ): TelemetryInternal {
        // Identification is the only input to the config; nothing from options reaches it.
        val config = PlatformTelemetryConfig(identification = identification)
        val deps =
            PlatformTelemetryDependencies(
                config = config,
                activity = activity,
                networking = networking,
            )
        // No caller options → let the impl use its own default.
        return if (options == null) {
            TelemetryImpl(dependencies = deps)
        } else {
            TelemetryImpl(dependencies = deps, options = options)
        }
    }
}
