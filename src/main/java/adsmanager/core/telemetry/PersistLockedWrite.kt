/*
 * Writes the merged snapshot to the spool, returning whatever write returns.
 */
package adsmanager.core.telemetry

internal suspend fun persistLockedWrite(spool: TelemetrySpool, merged: TelemetrySnapshot) = spool.write(merged)
