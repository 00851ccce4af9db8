package adsmanager.core.telemetry

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.TelemetryConfig
import adsmanager.core.utils.WildLogger

import java.net.URI
import java.net.URISyntaxException

/**
 * Validates the server-served [TelemetryConfig] before it is acted on.
 *
 * Each checked field is compared against its allowed range, and anything out of range falls back to the
 * built-in default while being reported through `configInvalid`.
 *
 * Kept pure (config in, resolved config out) so it is unit-testable on its own.
 */
internal object TelemetryConfigValidator {

    // The built-in defaults every out-of-range field falls back to.
    private val DEFAULTS = TelemetryConfig()

    /**
     * Whether [url] is a usable collector origin: an `https` URL with a host and no query or fragment.
     */
    private fun isHttpsOrigin(url: String): Boolean {
        // A string that URI cannot parse counts as not an origin, so the caller falls back to the
        // default instead of throwing.
        val uri = try {
            URI(url)
        } catch (_: URISyntaxException) {
            return false
        }
        // Only the scheme, host, query and fragment are checked, so a path is still accepted. A
        // URI without a parsable server authority has a null host and is rejected.
        return uri.scheme == "https" &&
            !uri.host.isNullOrEmpty() &&
            uri.rawQuery == null &&
            uri.rawFragment == null
    }

    private fun report(analytics: IAnalyticsReporter?, field: String, value: String, reason: String) {
        WildLogger.log(
            "[Config] invalid config; clamping to a safe value field=$field value=$value reason=$reason",
            LogLevel.ERROR,
        )
        // With no reporter, the invalid field is still logged but not reported.
        analytics?.configInvalid("", field, value, reason)
    }

    /**
     * Resolve an in-range config from [served]. Every field independently falls back to its default when out
     * of range, so one bad field never affects the others.
     */
    fun resolve(served: TelemetryConfig, analytics: IAnalyticsReporter?): TelemetryConfig {
        // Trailing slashes are stripped before the check, so a served URL ending in "/" or "//" is
        // kept without them.
        val url = served.collectorUrl.trimEnd('/')
        val safeUrl = if (isHttpsOrigin(url)) {
            url
        } else {
            // The raw served value, before trimming, is what gets reported.
            report(analytics, "telemetryConfig.collectorUrl", served.collectorUrl, "not_an_https_url")
            DEFAULTS.collectorUrl
        }
        return served.copy(
            collectorUrl = safeUrl,
            flushIntervalMs = if (served.flushIntervalMs !in 10_000L..300_000L) {
                // Both bounds are inclusive, so 10_000 and 300_000 are kept.
                report(analytics, "telemetryConfig.flushIntervalMs", served.flushIntervalMs.toString(),
                    "out_of_range_10s_to_5min")
                DEFAULTS.flushIntervalMs
            } else {
                served.flushIntervalMs
            },
            maxSeriesPerSession = if (served.maxSeriesPerSession !in 4..256) {
                report(analytics, "telemetryConfig.maxSeriesPerSession", served.maxSeriesPerSession.toString(),
                    "out_of_range_4_to_256")
                DEFAULTS.maxSeriesPerSession
            } else {
                served.maxSeriesPerSession
            },
            detailSamplingRate = if (
                !(served.detailSamplingRate >= 0.0 && served.detailSamplingRate <= 1.0) ||
                served.detailSamplingRate.isNaN()
            ) {
                // NaN fails both comparisons, so it also lands here and is replaced by the
                // default.
                report(analytics, "telemetryConfig.detailSamplingRate", served.detailSamplingRate.toString(),
                    "out_of_range_0_to_1")
                DEFAULTS.detailSamplingRate
            } else {
                served.detailSamplingRate
            },
            eventSamplingRate = if (
                !(served.eventSamplingRate >= 0.0 && served.eventSamplingRate <= 1.0) ||
                served.eventSamplingRate.isNaN()
            ) {
                report(analytics, "telemetryConfig.eventSamplingRate", served.eventSamplingRate.toString(),
                    "out_of_range_0_to_1")
                DEFAULTS.eventSamplingRate
            } else {
                served.eventSamplingRate
            },
            spoolMaxAgeHours = if (served.spoolMaxAgeHours !in 1..336) {
                // The range is inclusive, and 336 hours is 14 days.
                report(analytics, "telemetryConfig.spoolMaxAgeHours", served.spoolMaxAgeHours.toString(),
                    "out_of_range_1_to_336")
                DEFAULTS.spoolMaxAgeHours
            } else {
                served.spoolMaxAgeHours
            },
        )
    }
}
