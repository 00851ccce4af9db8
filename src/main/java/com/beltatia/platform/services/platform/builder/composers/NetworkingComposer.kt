/*
 * Builds the networking service as a NetworkingInternal from optional caller pieces and a required
 * telemetry metrics sink. A null config, transport or default request options falls back to a
 * newly constructed default. The clock and scheduler are always new system-clock and
 * executor-backed instances that callers cannot replace here.
 */
package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.services.networking.ExecutorNetworkingScheduler
import com.beltatia.platform.services.networking.NetworkingConfig
import com.beltatia.platform.services.networking.NetworkingImpl
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.services.networking.NetworkingTransport
import com.beltatia.platform.services.networking.OkHttpNetworkingTransport
import com.beltatia.platform.services.networking.PlatformTelemetryNetworkingMetrics
import com.beltatia.platform.services.networking.SystemNetworkingClock

/**
 * Assembles the configured [NetworkingImpl] for the networking step, filling in defaults for any
 * piece the caller did not supply.
 */
internal object NetworkingComposer {
    /**
     * Each call returns a separate NetworkingImpl with its own scheduler and clock, and metrics is
     * passed through unchanged.
     */
    fun make(
        config: NetworkingConfig?,
        transport: NetworkingTransport?,
        defaultOptions: NetworkingRequestOptions?,
        metrics: PlatformTelemetryNetworkingMetrics,
    ): NetworkingInternal =
        NetworkingImpl(
            config = config ?: NetworkingConfig(),
            transport = transport ?: OkHttpNetworkingTransport(),
            clock = SystemNetworkingClock(),
            scheduler = ExecutorNetworkingScheduler(),
            metrics = metrics,
            defaultOptions = defaultOptions ?: NetworkingRequestOptions(),
        )
}
