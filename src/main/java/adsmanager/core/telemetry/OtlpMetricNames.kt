package adsmanager.core.telemetry

/** OTLP metric names reported by the SDK. */
object OtlpMetricNames {
    /**
     * Every name shares the wildlife.ads.sdk prefix; renaming a value reports it as a different
     * metric.
     */
    const val VIEW_START = "wildlife.ads.sdk.view_start"
    const val INIT = "wildlife.ads.sdk.init"
    /** Duration in milliseconds. */
    const val INIT_DURATION = "wildlife.ads.sdk.init.duration_ms"
    const val ERROR = "wildlife.ads.sdk.error"
    const val ERROR_DROPPED = "wildlife.ads.sdk.error.dropped"
    const val VIEW_ATTEMPT = "wildlife.ads.sdk.view_attempt"
}
