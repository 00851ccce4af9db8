/*
 * Reports campaign attribution progress in two ways: as analytics events through an optional
 * Analytics sink, and as telemetry counters and a latency histogram created once from optional
 * TelemetryMetrics during construction. Each public method first builds an attribute map and sends
 * the event if analytics is present. It then bumps the matching instrument through add or observe.
 * Both creating and recording an instrument catch exceptions and log them. A missing or failing
 * metrics backend therefore leaves the instrument null or drops the sample, while events still go
 * out.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.api.telemetry.TelemetryHistogram
import com.beltatia.platform.api.telemetry.TelemetryMetrics
import java.util.Locale

internal class PlatformCampaignAttributionAnalytics(
    private val analytics: Analytics?,
    metrics: TelemetryMetrics?,
) : CampaignAttributionAnalytics {
    /**
     * Created eagerly in the constructor. This is null when metrics is null or createCounter
     * throws, and then every later add on it does nothing.
     */
    private val pollsCounter: TelemetryCounter? =
        metrics?.counter(
            name = POLLS_METRIC_NAME,
            description = "Number of MMP attribution device polls, by outcome",
        )

    private val attributionResolvedCounter: TelemetryCounter? =
        metrics?.counter(
            name = ATTRIBUTION_RESOLVED_METRIC_NAME,
            description = "Number of MMP attribution resolutions, by the source that resolved them",
        )

    private val pollGaveUpCounter: TelemetryCounter? =
        metrics?.counter(
            name = POLL_GAVE_UP_METRIC_NAME,
            description = "Number of attribution poll loops that ended with no attribution held at all",
        )

    private val callbackForwardsCounter: TelemetryCounter? =
        metrics?.counter(
            name = CALLBACK_FORWARDS_METRIC_NAME,
            description = "Number of Singular callback forwards to campaign-attribution-service, by result",
        )

    /**
     * Samples are recorded in milliseconds, matching LATENCY_UNIT.
     */
    private val attributionLatencyHistogram: TelemetryHistogram? =
        metrics?.histogram(
            name = ATTRIBUTION_LATENCY_METRIC_NAME,
            description = "Time from app install until an MMP attribution signal reached the device",
            unit = LATENCY_UNIT,
        )

    private val legacyInstallFallbackCounter: TelemetryCounter? =
        metrics?.counter(
            name = LEGACY_INSTALL_FALLBACK_METRIC_NAME,
            description = "Number of sessions that started holding only the attribution DeepLink.InstallAttribution persisted",
        )

    override fun recordLegacyInstallFallback(
        outcome: String,
        organic: Boolean?,
    ) {
        // linkedMapOf is mutable and keeps insertion order, so outcome always comes first and the
        // optional organic tag can be appended after it.
        val attributes =
            linkedMapOf(
                "outcome" to outcome,
            )
        // A null organic leaves the tag out entirely rather than recording it as "null".
        if (organic != null) {
            attributes["organic"] = organic.toString()
        }
        add(legacyInstallFallbackCounter, attributes)
    }

    override fun recordPoll(status: String) {
        // Lowercasing with Locale.ROOT keeps the tag value the same on every device locale, so
        // "NoContent" becomes "nocontent".
        add(pollsCounter, mapOf("status" to status.lowercase(Locale.ROOT)))
    }

    override fun sendAttributionAvailableEvent(
        source: String,
        network: String,
        organic: Boolean,
        creativeName: String,
        creativeId: String,
        elapsedSinceInstallMs: Long,
    ) {
        // The event and the metrics are independent: a null analytics skips only the event, and
        // the counter and histogram below still record.
        analytics?.sendEvent(
            ATTRIBUTION_AVAILABLE_EVENT,
            linkedMapOf(
                "source" to source,
                "network" to network,
                "organic" to organic.analyticsBoolean(),
                "creativeName" to creativeName,
                "creativeId" to creativeId,
            ).also { attributes ->
                if (elapsedSinceInstallMs >= 0) {
                    attributes["elapsedSinceInstallMs"] = elapsedSinceInstallMs.toString()
                }
            },
            false,
        )
        add(
            attributionResolvedCounter,
            mapOf(
                "source" to source.lowercase(Locale.ROOT),
                "organic" to organic.toString(),
            ),
        )
        if (elapsedSinceInstallMs >= 0) {
            observe(
                attributionLatencyHistogram,
                elapsedSinceInstallMs.toDouble(),
                mapOf("source" to source.lowercase(Locale.ROOT)),
            )
        }
    }

    override fun sendCallbackForwardedEvent(
        succeeded: Boolean,
        network: String,
        campaignId: String,
        creativeName: String,
        creativeId: String,
    ) {
        analytics?.sendEvent(
            CALLBACK_FORWARDED_EVENT,
            linkedMapOf(
                "succeeded" to succeeded.analyticsBoolean(),
                "network" to network,
                "campaignId" to campaignId,
                "creativeName" to creativeName,
                "creativeId" to creativeId,
            ),
            false,
        )
        // The metric tag key is "success", whereas the event key is "succeeded".
        add(callbackForwardsCounter, mapOf("success" to succeeded.toString()))
    }

    override fun sendFailureEvent(
        error: Any,
        type: String,
    ) {
        // Only the error's class simple name is sent, never its message, and no counter is bumped
        // for failures.
        analytics?.sendEvent(
            FAILURE_EVENT,
            linkedMapOf(
                "type" to type,
                "exception" to error::class.java.simpleName,
            ),
            false,
        )
    }

    override fun sendPollGaveUpEvent(
        bestAvailableSource: String,
        reason: String,
        pollCount: Int,
    ) {
        analytics?.sendEvent(
            POLL_GAVE_UP_EVENT,
            linkedMapOf(
                "bestAvailableSource" to bestAvailableSource,
                "reason" to reason,
                "pollCount" to pollCount.toString(),
            ),
            false,
        )
        // The counter uses snake_case tag keys, unlike the event's camelCase keys, and pollCount
        // appears only on the event.
        add(
            pollGaveUpCounter,
            mapOf(
                "best_available_source" to bestAvailableSource.lowercase(Locale.ROOT),
                "reason" to reason,
            ),
        )
    }

    // Metric failures are logged and never propagated to the caller.
    private fun add(
        counter: TelemetryCounter?,
        tags: Map<String, String>,
    ) {
        // A null counter, from absent metrics or a failed creation, makes this a no-op. Otherwise
        // each call adds exactly 1.
        if (counter != null) {
            try {
                counter.add(1, tags)
            } catch (e: Exception) {
                CampaignAttributionLog.e("Could not record a Campaign Attribution metric.", e)
            }
        }
    }

    /**
     * Applies the same null check and logged catch as add, but records one histogram sample.
     */
    private fun observe(
        histogram: TelemetryHistogram?,
        value: Double,
        tags: Map<String, String>,
    ) {
        if (histogram != null) {
            try {
                histogram.observe(value, tags)
            } catch (e: Exception) {
                CampaignAttributionLog.e("Could not record a Campaign Attribution metric.", e)
            }
        }
    }

    /**
     * Wraps createCounter so that a throwing backend yields null instead of failing the
     * construction of this class.
     */
    private fun TelemetryMetrics.counter(
        name: String,
        description: String,
    ): TelemetryCounter? =
        try {
            createCounter(name, description)
        } catch (e: Exception) {
            CampaignAttributionLog.e("Could not create the $name metric.", e)
            null
        }

    /**
     * Does the same for histograms, passing the unit through unchanged.
     */
    private fun TelemetryMetrics.histogram(
        name: String,
        description: String,
        unit: String,
    ): TelemetryHistogram? =
        try {
            createHistogram(name, description, unit)
        } catch (e: Exception) {
            CampaignAttributionLog.e("Could not create the $name metric.", e)
            null
        }

    /**
     * This capitalized form is used only in analytics event attributes.
     */
    private fun Boolean.analyticsBoolean(): String = if (this) "True" else "False"

    /**
     * Metric and event names are public constants, while the unit stays private.
     */
    companion object {
        const val POLLS_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.polls"
        const val ATTRIBUTION_RESOLVED_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.attribution_resolved"
        const val POLL_GAVE_UP_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.poll_gave_up"
        const val CALLBACK_FORWARDS_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.callback_forwards"
        const val ATTRIBUTION_LATENCY_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.attribution_latency"
        const val LEGACY_INSTALL_FALLBACK_METRIC_NAME = "wildlife.platform.sdk.campaign_attribution.legacy_install_fallback"
        const val ATTRIBUTION_AVAILABLE_EVENT = "campaignAttribution:AttributionAvailable"
        const val CALLBACK_FORWARDED_EVENT = "campaignAttribution:CallbackForwarded"
        const val FAILURE_EVENT = "campaignAttribution:Failure"
        const val POLL_GAVE_UP_EVENT = "campaignAttribution:PollGaveUp"
        private const val LATENCY_UNIT = "ms"
    }
}
