/*
 * Holds the identifying values that are attached to telemetry.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.identification.Identification

class PlatformTelemetryConfig(
    val gameId: String,
    val gameVersion: String,
    val sdkVersion: String,
    val tenantId: String,
    val environment: String,
    val platform: String,
) {
    /**
     * Maps projectId to gameId and platformVersion to sdkVersion. It lowercases the environment
     * and always uses RUNTIME_PLATFORM, whatever the identification says.
     */
    constructor(identification: Identification) : this(
        gameId = identification.projectId,
        gameVersion = identification.gameVersion,
        sdkVersion = identification.platformVersion,
        tenantId = identification.tenantId,
        environment = identification.environment.toLowercaseString(),
        platform = RUNTIME_PLATFORM,
    )

    companion object {
        const val RUNTIME_PLATFORM = "Android"
    }
}
