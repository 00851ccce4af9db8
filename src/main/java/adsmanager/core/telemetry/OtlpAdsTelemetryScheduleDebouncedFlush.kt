package adsmanager.core.telemetry

import kotlinx.coroutines.delay

private suspend fun OtlpAdsTelemetry.debouncedFlushBody() {
    // Waits 5 seconds before exporting the counts gathered so far.
    delay(5000L)
    // Keep the counts on disk when the export did not go through.
    if (!flush()) {
        persist()
    }
}
