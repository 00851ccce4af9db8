/*
 * Holds the identity fields for telemetry and normalizes them through TelemetryTags.value,
 * checking environment and platform against allowed sets. It counts values that map to "unknown"
 * and builds OTLP resource attributes from the service name.
 */
package adsmanager.core.telemetry

/**
 * Identity attached to telemetry signals.
 */
data class TelemetryIdentity(
    val gameId: String,
    val sdkEnvironment: String,
    val platform: String,
    val sdkVersion: String,
) {
    /**
     * Joins game and environment with a colon: gameId "g1" and environment "prod" give "g1:prod".
     */
    val serviceName: String
        get() = "$gameId:$sdkEnvironment"

    /** Number of tag values that fall outside their allowed set. */
    fun rejectedTagCount(): Int =
        listOf(
            sdkEnvironment to TelemetryTags.ENVIRONMENTS,
            platform to TelemetryTags.PLATFORMS,
        ).count { (value, allowed) -> TelemetryTags.value(value, allowed) == "unknown" }

    fun resourceAttributes(): List<OtlpAttribute> =
        listOf(
            OtlpAttribute("service.name", OtlpAnyValue(serviceName)),
            OtlpAttribute("business_unit", OtlpAnyValue("example-dept-ad-monetization")),
        )

    /**
     * Returns a new instance and leaves the receiver unchanged; gameId and sdkVersion are
     * normalized without an allowed set.
     */
    fun sanitized(): TelemetryIdentity =
        TelemetryIdentity(
            TelemetryTags.value(gameId),
            TelemetryTags.value(sdkEnvironment, TelemetryTags.ENVIRONMENTS),
            TelemetryTags.value(platform, TelemetryTags.PLATFORMS),
            TelemetryTags.value(sdkVersion),
        )
}
