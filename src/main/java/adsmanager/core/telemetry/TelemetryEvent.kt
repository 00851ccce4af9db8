package adsmanager.core.telemetry

import adsmanager.core.api.AdNetwork

/**
 * Maps an analytics event to the low-cardinality metric it is recorded as:
 *
 * - [metric]         — the instrument this event records into.
 * - [tagParams]      — which analytics params become tags, in the order their values are read.
 * - [fixedTags]      — tags always attached regardless of params (e.g. a success event's
 *   `failure_reason: none`).
 * - [durationParam]/[durationMetric] — when set, the param carrying a duration and the metric it
 *   is recorded into.
 *
 * Dynamic values are normalized through [TelemetryTags] in [tagFor].
 */
internal enum class TelemetryEvent(
    val analyticsEventName: String,
    val metric: String,
    val tagParams: List<String>,
    val fixedTags: List<TelemetryTag> = emptyList(),
    val durationParam: String? = null,
    val durationMetric: String? = null,
) {
    VIEW_ATTEMPT("ads:view-attempt", "wildlife.ads.sdk.view_attempt", listOf("placement_ad_type")),
    /**
     * Records into the same metric as VIEW_ATTEMPT, with placement_ad_type fixed to banner instead
     * of read from params, so both events share one tag set.
     */
    BANNER_VIEW_ATTEMPT(
        analyticsEventName = "ads:banner-view-opportunity-start",
        metric = "wildlife.ads.sdk.view_attempt",
        tagParams = emptyList(),
        fixedTags = listOf(TelemetryTag("placement_ad_type", "banner")),
    ),
    /**
     * The provider param is emitted as the ad_network tag and type as ad_type; see tagFor.
     */
    VIEW_START("ads:view-start", "wildlife.ads.sdk.view_start", listOf("placement_ad_type", "type", "provider")),
    /**
     * Shares its metric and duration metric with INIT_FAIL; the fixed failure_reason none keeps
     * that tag present on success series too.
     */
    INIT_SUCCESS(
        analyticsEventName = "ads:initialization-success",
        metric = "wildlife.ads.sdk.init",
        tagParams = listOf("config_source"),
        fixedTags = listOf(TelemetryTag("failure_reason", "none")),
        durationParam = "initialization_duration",
        durationMetric = "wildlife.ads.sdk.init.duration_ms",
    ),
    /**
     * Here failure_reason comes from params and is normalized against INIT_FAILURE_REASONS, unlike
     * the fixed value on INIT_SUCCESS.
     */
    INIT_FAIL(
        analyticsEventName = "ads:initialization-fail",
        metric = "wildlife.ads.sdk.init",
        tagParams = listOf("failure_reason", "is_skip"),
        durationParam = "initialization_duration",
        durationMetric = "wildlife.ads.sdk.init.duration_ms",
    );

    /**
     * True for both initialization outcomes, which record into one metric.
     */
    val isInitEvent: Boolean get() = this == INIT_SUCCESS || this == INIT_FAIL

    /** Normalize one param value into its declared tag. */
    fun tagFor(paramKey: String, rawValue: String): TelemetryTag =
        when (paramKey) {
            "provider" ->
                TelemetryTag(
                    "ad_network",
                    TelemetryTags.value(AdNetwork.fromString(rawValue).rawValue),
                )
            "config_source" ->
                TelemetryTag(
                    "config_source",
                    TelemetryTags.value(rawValue, TelemetryTags.CONFIG_SOURCES),
                )
            "type" ->
                TelemetryTag(
                    "ad_type",
                    TelemetryTags.value(rawValue, TelemetryTags.AD_TYPES),
                )
            "placement_ad_type" ->
                TelemetryTag(
                    "placement_ad_type",
                    TelemetryTags.value(rawValue, TelemetryTags.AD_TYPES),
                )
            "failure_reason" ->
                TelemetryTag(
                    "failure_reason",
                    TelemetryTags.value(rawValue, TelemetryTags.INIT_FAILURE_REASONS),
                )
            "is_skip" ->
                TelemetryTag(
                    "is_skip",
                    TelemetryTags.value(rawValue, TelemetryTags.BOOLEANS),
                )
            else -> TelemetryTag(
                TelemetryTags.value(paramKey),
                TelemetryTags.value(rawValue),
            )
        }

    companion object {
        /**
         * associateBy keeps the last entry per key, so analytics event names must stay unique
         * across entries.
         */
        private val byName = entries.associateBy { it.analyticsEventName }

        /** The event for an analytics event [name], or null when there is none. */
        fun forAnalyticsEvent(name: String): TelemetryEvent? = byName[name]
    }
}
