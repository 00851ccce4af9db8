/*
 * Bundles the collaborators the telemetry service needs. The scheduler, clock and random source
 * default to system-backed implementations.
 */
package com.beltatia.platform.services.telemetry

import android.app.Activity
import com.beltatia.platform.services.networking.NetworkingInternal

class PlatformTelemetryDependencies(
    val config: PlatformTelemetryConfig,
    val transport: TelemetryTransport,
    val lifecycle: TelemetryLifecycleSource,
    val scheduler: TelemetryScheduling = ExecutorTelemetryScheduler(),
    val clock: TelemetryClock = SystemTelemetryClock(),
    val random: TelemetryRandomSource = SystemTelemetryRandomSource(),
) {
    /**
     * Wires in the networking transport and the ApplicationEvents lifecycle source and keeps the
     * other defaults. A null networking still produces a transport, which drops every payload with
     * a warning.
     */
    constructor(
        config: PlatformTelemetryConfig,
        activity: Activity,
        networking: NetworkingInternal?,
    ) : this(
        config = config,
        transport = NetworkingTelemetryTransport(networking),
        lifecycle = ApplicationEventsTelemetryLifecycleSource(activity),
    )
}
