package com.moloco.sdk.internal.configs

/**
 * Configuration for crash reporting.
 *
 * @param enabled Whether crash reporting is enabled.
 * @param url Where crash events are reported.
 */
internal data class CrashReportingConfig(
    val enabled: Boolean,
    val url: String
)
