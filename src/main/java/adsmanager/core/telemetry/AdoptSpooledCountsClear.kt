/*
 * Delegates straight to the spool's clear, adding no checks or error handling.
 */
package adsmanager.core.telemetry

internal suspend fun adoptSpooledCountsClear(spool: TelemetrySpool) {
    spool.clear()
}
