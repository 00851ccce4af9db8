package adsmanager.core.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.startTimerLoop(telemetry: OtlpAdsTelemetry) {
    while (isActive) {
        // The wait comes first, so the first export happens one interval after start, and
        // cancelling mid-wait sends nothing.
        delay(telemetry.config.flushIntervalMs)
        // Let a started flush finish even if the timer is cancelled meanwhile.
        withContext(NonCancellable) {
            if (!telemetry.flush()) {
                telemetry.persist()
            }
        }
    }
}
