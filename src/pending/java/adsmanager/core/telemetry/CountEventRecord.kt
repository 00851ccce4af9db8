package adsmanager.core.telemetry

internal suspend fun OtlpAdsTelemetry.countEventRecord(
    event: TelemetryEvent,
    tags: ArrayList<ArrayList<Pair<String, String?>>>,
    durationMs: Long?
) {
    // The key takes TelemetryTag; a null value becomes "", as countEvent passes a missing param.
    val seriesTags = tags.flatten().map { (key, value) -> TelemetryTag(key, value.orEmpty()) }
    // The count always increments, even when no duration is supplied.
    increment(TelemetrySeriesKey(event.metric, seriesTags))
    // A duration is recorded only if both the call and the event provide one, using the same tags.
    if (durationMs != null && event.durationMetric != null) {
        record(TelemetrySeriesKey(event.durationMetric, seriesTags), durationMs)
    }
    // Init events are only counted; they do not trigger a flush on their own.
    if (!event.isInitEvent) {
        scheduleDebouncedFlush()
    }
}
