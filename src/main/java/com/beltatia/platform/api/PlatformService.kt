package com.beltatia.platform.api

/**
 * rawName is PascalCase and differs from the constant name. For example, DEVICE_INFO maps to
 * "DeviceInfo".
 */
enum class PlatformService(
    val rawName: String,
) {
    ANALYTICS("Analytics"),
    AUTHENTICATION("Authentication"),
    CONFIGURATION("Configuration"),
    DEVICE_INFO("DeviceInfo"),
    IDENTIFICATION("Identification"),
    NETWORKING("Networking"),
    PURCHASES("Purchases"),
    REFERENCE("Reference"),
    SINGULAR("Singular"),
    TELEMETRY("Telemetry"),
    TRACKING_TRANSPARENCY("TrackingTransparency"),
}
