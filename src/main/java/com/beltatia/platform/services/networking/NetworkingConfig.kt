/*
 * Bundles the platform host set, telemetry host and protected header names, each defaulting to the
 * shared constants.
 */
package com.beltatia.platform.services.networking

data class NetworkingConfig(
    val platformHosts: Collection<String> = NetworkingPlatformHosts.hosts,
    val telemetryHost: String = NetworkingPlatformHosts.TELEMETRY_HOST,
    val protectedHeaderNames: Collection<String> = NetworkingPlatformHosts.protectedHeaderNames,
)
