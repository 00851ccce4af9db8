/*
 * Calls clear on the spool when present; a null spool does nothing.
 */
package adsmanager.core.telemetry

internal suspend fun flushLockedClear(spool: TelemetrySpool?) {
    spool?.clear()
}
