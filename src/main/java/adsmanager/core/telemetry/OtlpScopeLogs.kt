/*
 * Serializable wrapper holding a single list of log records, serialized under the key logRecords.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpScopeLogs(
    val logRecords: List<OtlpLogRecord>,
)
