/*
 * Reads the spool, yielding null instead when no spool is supplied.
 */
package adsmanager.core.telemetry

internal suspend fun flushLockedRead(spool: TelemetrySpool?) = spool?.read()
