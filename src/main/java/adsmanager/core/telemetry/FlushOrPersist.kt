package adsmanager.core.telemetry

/** Flushes pending counts; if the flush fails, persists them instead. */
internal suspend fun flushOrPersist(telemetry: OtlpAdsTelemetry) {
    // Persist runs only when flush returns false, so successfully flushed counts are not also
    // persisted.
    if (!telemetry.flush()) telemetry.persist()
}
