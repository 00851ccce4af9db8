/*
 * The top-level body of an OTLP logs export: a list of resource logs.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpLogsRequest(val resourceLogs: List<OtlpResourceLogs>)
