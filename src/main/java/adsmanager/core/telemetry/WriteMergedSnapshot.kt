/*
 * Writes an already merged snapshot to the spool and returns the spool's write result.
 */
package adsmanager.core.telemetry

internal suspend fun writeMergedSnapshot(spool: TelemetrySpool, merged: TelemetrySnapshot) = spool.write(merged)
