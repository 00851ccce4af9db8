/*
 * Returns the spool's read result; the spool here must be non-null.
 */
package adsmanager.core.telemetry

internal suspend fun persistLockedRead(spool: TelemetrySpool) = spool.read()
