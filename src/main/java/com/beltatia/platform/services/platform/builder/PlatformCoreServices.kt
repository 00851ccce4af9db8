/*
 * Assembles the core platform services for one initialization in a fixed order, where each
 * composer receives the services built before it. Identification and authentication return an
 * Outcome and stop the build on failure; the other composers return their service directly.
 * Networking and telemetry depend on each other, so a metrics object is created first and handed
 * to networking, then bound to telemetry only after telemetry has been built from that networking.
 * The process-wide legacy Telemetry observer is installed during the build and is replaced by one
 * wrapping null if authentication fails.
 */
package com.beltatia.platform.services.platform.builder

import android.app.Activity
import com.beltatia.platform.api.CoreServicesOptions
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.core.telemetry.legacy.Telemetry
import com.beltatia.platform.services.authentication.AuthenticationServiceInternal
import com.beltatia.platform.services.configuration.ConfigurationInternal
import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.services.networking.PlatformTelemetryNetworkingMetrics
import com.beltatia.platform.services.platform.builder.composers.AuthenticationComposer
import com.beltatia.platform.services.platform.builder.composers.ConfigurationComposer
import com.beltatia.platform.services.platform.builder.composers.DeviceInfoComposer
import com.beltatia.platform.services.platform.builder.composers.IdentificationComposer
import com.beltatia.platform.services.platform.builder.composers.NetworkingComposer
import com.beltatia.platform.services.platform.builder.composers.TelemetryComposer
import com.beltatia.platform.services.platform.builder.composers.TrackingTransparencyComposer
import com.beltatia.platform.services.telemetry.PlatformTelemetryInverseObserver
import com.beltatia.platform.services.telemetry.TelemetryInternal

/**
 * The composed core service bundle for one completed initialization.
 */
class PlatformCoreServices(
    val trackingTransparency: TrackingTransparency,
    val identification: IdentificationInternal,
    val deviceInfo: DeviceInfoInternal,
    val networking: NetworkingInternal,
    val telemetry: TelemetryInternal,
    val configuration: ConfigurationInternal,
    val authentication: AuthenticationServiceInternal,
) {
    companion object {
        /** Builds core services in order, rolling back on any required-service failure. */
        fun make(
            activity: Activity,
            projectId: String,
            environment: PlatformEnvironment,
            options: CoreServicesOptions,
        ): Outcome<PlatformCoreServices, PlatformBuildError> {
            // Only device info and telemetry receive the activity itself; every other composer
            // receives this application context.
            val appContext = activity.applicationContext

            val trackingTransparency =
                TrackingTransparencyComposer.make(appContext, options.trackingTransparencyOptions)

            // Identification is the first required service: on Failure its error is returned
            // unchanged and no later composer runs.
            val identification = when (val idResult =
                IdentificationComposer.make(appContext, projectId, environment, options.identificationOptions)
            ) {
                is Outcome.Success -> idResult.value
                is Outcome.Failure -> return Outcome.Failure(idResult.error)
            }

            // The GPU name is null whenever deviceInfoOptions is absent.
            val deviceInfo = DeviceInfoComposer.make(activity, options.deviceInfoOptions?.engineGpuName)

            val telemetryMetrics = PlatformTelemetryNetworkingMetrics()
            // Each networking option is read through a safe call, so a missing networkingOptions
            // passes null for config, transport and requestOptions alike.
            val networking = NetworkingComposer.make(
                config = options.networkingOptions?.config,
                transport = options.networkingOptions?.transport,
                defaultOptions = options.networkingOptions?.requestOptions,
                metrics = telemetryMetrics,
            )
            // Identity is bound right after creation, before telemetry and authentication are
            // composed on top of this same networking instance.
            networking.bindIdentity(identification)

            val telemetry = TelemetryComposer.make(
                activity = activity,
                identification = identification,
                networking = networking,
                options = options.telemetryOptions,
            )
            // These three steps need telemetry to exist. First the metrics object already held by
            // networking gets its telemetry, then networking telemetry is switched on, and then
            // the global legacy observer is pointed at this telemetry instance.
            telemetryMetrics.bind(telemetry)
            networking.enableTelemetry()
            Telemetry.setObserver(PlatformTelemetryInverseObserver(telemetry))

            val authentication =
                when (val authResult = AuthenticationComposer.make(appContext, identification, networking, deviceInfo, telemetry)) {
                    is Outcome.Success -> authResult.value
                    is Outcome.Failure -> {
                        // On authentication failure, networking, device info and telemetry are
                        // disposed. The global observer is then replaced by one wrapping null, so
                        // it no longer wraps the discarded telemetry.
                        networking.dispose(); deviceInfo.dispose(); telemetry.dispose()
                        Telemetry.setObserver(PlatformTelemetryInverseObserver(null))
                        return Outcome.Failure(authResult.error)
                    }
                }

            // Configuration is composed last, draws on identification, device info, networking and
            // telemetry, and has no failure path here.
            val configuration = ConfigurationComposer.make(
                appContext,
                options.configurationOptions,
                identification,
                deviceInfo,
                networking,
                telemetry,
            )

            return Outcome.Success(
                PlatformCoreServices(trackingTransparency, identification, deviceInfo, networking, telemetry, configuration, authentication),
            )
        }
    }
}
