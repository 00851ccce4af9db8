/*
 * Clears the spool if one is given; with null it silently does nothing.
 */
package adsmanager.core.telemetry

internal suspend fun flushLockedDiscardSpool(spool: TelemetrySpool?) {
    spool?.clear()
}
