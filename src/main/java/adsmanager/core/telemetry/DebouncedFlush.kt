/*
 * Waits five seconds, then flushes counts, persisting them if the flush fails.
 */
package adsmanager.core.telemetry

import kotlinx.coroutines.delay

internal suspend fun debouncedFlush(telemetry: OtlpAdsTelemetry) {
    delay(5_000L)
    if (!telemetry.flush()) telemetry.persist()
}
