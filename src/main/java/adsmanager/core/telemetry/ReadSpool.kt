/*
 * Reads the stored telemetry snapshot from the spool, which may be null.
 */
package adsmanager.core.telemetry

internal suspend fun readSpool(spool: TelemetrySpool): TelemetrySnapshot? = spool.read()
