/*
 * Serializable holder pairing one resource with its list of scope log groups; property names
 * become the keys.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpResourceLogs(
    val resource: OtlpResource,
    val scopeLogs: List<OtlpScopeLogs>,
)
