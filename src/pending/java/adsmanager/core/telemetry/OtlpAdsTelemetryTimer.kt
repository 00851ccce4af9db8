/*
 * Loops while the scope is active, waiting the configured flush interval and then flushing the
 * telemetry once.
 */
package adsmanager.core.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun runFlushTimer(
    telemetry: OtlpAdsTelemetry,
    scope: CoroutineScope,
) {
    while (scope.isActive) {
        delay(telemetry.config.flushIntervalMs)
        // NonCancellable lets a flush that has started finish even if cancellation arrives
        // meanwhile.
        withContext(NonCancellable) { flushOnce(telemetry) }
    }
}
