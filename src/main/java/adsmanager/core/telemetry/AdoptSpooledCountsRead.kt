/*
 * Returns whatever the spool's read yields, as a suspending pass-through.
 */
package adsmanager.core.telemetry

internal suspend fun adoptSpooledCountsRead(spool: TelemetrySpool) = spool.read()
