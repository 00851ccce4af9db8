/*
 * Measures how long purchase-related operations take and reports each duration to Telemetry
 * histograms, tagged by outcome. A prepare call stores a TelemetryMetric stamped with the current
 * time in the metrics map, under a fixed identifier, a SKU or a transaction id. A matching send
 * call later reads that entry back, rewrites its tags and observes now minus the stored start.
 * Purchase flow and verifier entries are saved to SharedPreferences as JSON when they are prepared
 * or their retries change, and the map is reloaded at construction, so their start times and retry
 * counts outlive the object. setupTelemetry hands histogram creation to Telemetry's setup
 * callback.
 */
package com.beltatia.platform.services.purchases.legacy.telemetry

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.core.telemetry.TelemetryMetric
import com.beltatia.platform.core.telemetry.legacy.Telemetry
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import java.util.concurrent.ConcurrentHashMap

class PurchasesTelemetry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
) {
    companion object {
        const val RV_REQUEST_DURATION_METRIC = "wildlife.platform.sdk.purchases.receipts_verifier.request_duration"

        const val SKU_LOAD_DURATION_METRIC = "wildlife.platform.sdk.purchases.sku.load_duration"

        const val PURCHASE_FLOW_DURATION_METRIC = "wildlife.platform.sdk.purchases.flow_duration"

        const val QUERY_PURCHASES_DURATION_METRIC = "wildlife.platform.sdk.purchases.query.purchases.duration"

        const val LOAD_SKUS_METRIC_IDENTIFIER = "LOAD_SKUS"
        const val QUERY_PURCHASES_METRIC_IDENTIFIER = "QUERY_PURCHASES"
        const val METRICS_DATA_KEY = "PURCHASES_TELEMETRY_DATA_KEY"
    }

    /**
     * Holds the start time, tags and retry count for each key, keyed by LOAD_SKUS,
     * QUERY_PURCHASES, a SKU or a transaction id. loadMetricsCache replaces the whole map, and
     * nothing in this class removes entries.
     */
    private var metrics = mutableMapOf<String, TelemetryMetric>()

    init {
        // Loading here means entries persisted by an earlier instance are found by the first send
        // or increase call.
        loadMetricsCache()
    }

    /**
     * Maps a PurchaseErrorType to the error_reason tag of the purchase flow histogram. Only four
     * types get their own label; for example, USER_CANCELED gives UserCancelled. Every other type
     * collapses to PaymentFailed.
     */
    private fun getPurchaseFlowErrorMessage(errorName: PurchaseErrorType): String =
        when (errorName) {
            PurchaseErrorType.USER_CANCELED -> "UserCancelled"
            PurchaseErrorType.PURCHASE_PENDING -> "PurchasePending"
            PurchaseErrorType.RECEIPT_FAILED_TO_VALIDATE -> "ReceiptValidationFailed"
            PurchaseErrorType.RECEIPT_INVALID -> "InvalidReceipt"
            else -> "PaymentFailed"
        }

    private fun loadMetricsCache() {
        try {
            val type = object : TypeToken<Map<String, TelemetryMetric>>() {}.type
            val metricsData = sharedPreferences.getString(METRICS_DATA_KEY, "")
            // A null result from Gson falls back to an empty map, so metrics is never null after
            // loading.
            metrics = gson.fromJson<MutableMap<String, TelemetryMetric>>(metricsData, type) ?: mutableMapOf()
        } catch (ignored: Exception) {
            // On any read or parse failure the map is emptied and the empty map is written back,
            // which overwrites the stored JSON so the same failure is not hit on the next load.
            metrics = mutableMapOf()
            saveMetricsCache()
        }
    }

    // Buckets counts so that metric tags keep a low cardinality.
    private fun reduceNumberCardinality(input: Int): String =
        when (input) {
            in 0..4 -> "$input"
            in 5..9 -> "5-9"
            in 10..19 -> "10-19"
            in 20..49 -> "20-49"
            in 50..99 -> "50-99"
            else -> "100+"
        }

    /**
     * Creates the four duration histograms, all in milliseconds. Three of them share detailed
     * bounds from 10 ms to 10 s. The purchase flow histogram, measured from the Buy button to a
     * result, uses coarse bounds from 1 s to 1000 s.
     */
    internal fun registerHistograms() {
        val detailedHistogramBoundaries =
            listOf(
                10.0,
                25.0,
                50.0,
                100.0,
                200.0,
                300.0,
                400.0,
                500.0,
                600.0,
                700.0,
                800.0,
                900.0,
                1000.0,
                1100.0,
                1200.0,
                1300.0,
                1400.0,
                1500.0,
                2000.0,
                2500.0,
                3000.0,
                5000.0,
                7500.0,
                10000.0,
            )

        val flowHistogramBoundaries =
            listOf(
                1_000.0,
                2_000.0,
                3_000.0,
                5_000.0,
                10_000.0,
                15_000.0,
                25_000.0,
                50_000.0,
                75_000.0,
                100_000.0,
                200_000.0,
                300_000.0,
                400_000.0,
                500_000.0,
                1_000_000.0,
            )

        Telemetry.createHistogram(
            name = SKU_LOAD_DURATION_METRIC,
            description = "Latency for fetching products from the Apple/Google stores",
            unit = "ms",
            explicitBounds = detailedHistogramBoundaries,
        )

        Telemetry.createHistogram(
            name = RV_REQUEST_DURATION_METRIC,
            description = "Latency for calls to Receipts Verifier",
            unit = "ms",
            explicitBounds = detailedHistogramBoundaries,
        )

        Telemetry.createHistogram(
            name = PURCHASE_FLOW_DURATION_METRIC,
            description = "Duration from activating the Buy button to a purchase result",
            unit = "ms",
            explicitBounds = flowHistogramBoundaries,
        )

        Telemetry.createHistogram(
            name = QUERY_PURCHASES_DURATION_METRIC,
            description = "Duration for querying purchases from the Google store",
            unit = "ms",
            explicitBounds = detailedHistogramBoundaries,
        )
    }

    private fun saveMetricsCache() {
        val editor = sharedPreferences.edit()
        // Every save writes a toMap copy of the whole map, so load and query entries that are
        // present get stored as well. SharedPreferences apply then commits the write
        // asynchronously.
        editor.putString(METRICS_DATA_KEY, gson.toJson(metrics.toMap()))
        editor.apply()
    }

    private fun sendLoadProductMetric(tags: Map<String, String>) {
        // When no prepare call came first, a fresh metric stamped now is used, and the reported
        // duration comes out close to zero.
        val metric =
            metrics[LOAD_SKUS_METRIC_IDENTIFIER]
                ?: TelemetryMetric(
                    tags = ConcurrentHashMap(),
                    initialTimestamp = System.currentTimeMillis(),
                )

        // Clearing first stops tags from an earlier send of the same entry from carrying over; for
        // example, an old error_reason will not stick to a later success.
        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(
            metricName = SKU_LOAD_DURATION_METRIC,
            metric = metric,
        )
    }

    private fun sendMetric(
        metricName: String,
        metric: TelemetryMetric,
    ) {
        val end = System.currentTimeMillis()
        val start = metric.initialTimestamp
        // The duration is wall-clock milliseconds since the prepare call: a start of 1000 and an
        // end of 1350 are observed as 350.0.
        val elapsed = end - start
        Telemetry.observeHistogram(metricName, elapsed.toDouble(), metric.tags)
    }

    private fun sendPurchaseFlowMetric(
        sku: String,
        tags: Map<String, String>,
    ) {
        val metric =
            metrics[sku]
                ?: TelemetryMetric(
                    tags = ConcurrentHashMap(),
                    initialTimestamp = System.currentTimeMillis(),
                )

        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(
            metricName = PURCHASE_FLOW_DURATION_METRIC,
            metric = metric,
        )
    }

    /**
     * Unlike the other send helpers, this one adds no retry_attempts tag, and no method in this
     * class increments retries for the query entry.
     */
    private fun sendQueryPurchasesMetric(tags: Map<String, String>) {
        val metric =
            metrics[QUERY_PURCHASES_METRIC_IDENTIFIER]
                ?: TelemetryMetric(
                    tags = ConcurrentHashMap(),
                    initialTimestamp = System.currentTimeMillis(),
                )

        metric.tags.clear()
        metric.tags.putAll(tags)

        sendMetric(
            metricName = QUERY_PURCHASES_DURATION_METRIC,
            metric = metric,
        )
    }

    private fun sendRVMetric(
        transactionId: String,
        tags: Map<String, String>,
    ) {
        val metric =
            metrics[transactionId]
                ?: TelemetryMetric(
                    tags = ConcurrentHashMap(),
                    initialTimestamp = System.currentTimeMillis(),
                )

        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(
            metricName = RV_REQUEST_DURATION_METRIC,
            metric = metric,
        )
    }

    fun increaseLoadProductMetricRetries() {
        // Does nothing when no load entry exists. Only the in-memory count changes; the stored
        // copy picks it up at the next save of the whole map.
        val metric = metrics[LOAD_SKUS_METRIC_IDENTIFIER] ?: return
        metric.retries++
    }

    fun increasePurchaseFlowMetricRetries(sku: String) {
        // Does nothing for a SKU that was never prepared; otherwise the new count is saved at once
        // together with the rest of the map.
        val metric = metrics[sku] ?: return
        metric.retries++
        saveMetricsCache()
    }

    fun increaseRVMetricRetries(transactionId: String) {
        val metric = metrics[transactionId] ?: return
        metric.retries++
        saveMetricsCache()
    }

    fun prepareLoadProductMetric() {
        // Replaces any earlier entry, discarding its retries, and starts the timer now; no save is
        // made here.
        metrics[LOAD_SKUS_METRIC_IDENTIFIER] =
            TelemetryMetric(
                tags = ConcurrentHashMap(),
                initialTimestamp = System.currentTimeMillis(),
            )
    }

    fun preparePurchaseFlowMetric(sku: String) {
        // Restarts the flow timer for this SKU and drops earlier retries. The save lets the start
        // time reach a later instance that sends the result.
        metrics[sku] =
            TelemetryMetric(
                tags = ConcurrentHashMap(),
                initialTimestamp = System.currentTimeMillis(),
            )
        saveMetricsCache()
    }

    fun prepareQueryPurchasesMetric() {
        metrics[QUERY_PURCHASES_METRIC_IDENTIFIER] =
            TelemetryMetric(
                tags = ConcurrentHashMap(),
                initialTimestamp = System.currentTimeMillis(),
            )
    }

    fun prepareRVMetric(transactionId: String) {
        // The previous retry count is carried over while the timer restarts. For example, an entry
        // with 2 retries becomes a new entry with retries 2 and a fresh start time, so counts from
        // increaseRVMetricRetries survive re-preparation.
        val currentMetric = metrics[transactionId]
        metrics[transactionId] =
            TelemetryMetric(
                tags = ConcurrentHashMap(),
                initialTimestamp = System.currentTimeMillis(),
                retries = currentMetric?.retries ?: 0,
            )
        saveMetricsCache()
    }

    fun sendLoadProductErrorMetric(
        errorMessage: String,
        skuCount: Int,
    ) {
        // skuCount is bucketed into invalid_skus_count, so 7 becomes 5-9. The error message is
        // used unchanged as error_reason.
        sendLoadProductMetric(
            mapOf(
                "success" to "false",
                "invalid_skus_count" to reduceNumberCardinality(skuCount),
                "error_reason" to errorMessage,
            ),
        )
    }

    fun sendLoadProductSuccessMetric(skuCount: Int) {
        sendLoadProductMetric(
            mapOf(
                "success" to "true",
                "invalid_skus_count" to reduceNumberCardinality(skuCount),
            ),
        )
    }

    fun sendPurchaseFlowErrorMetric(
        sku: String,
        errorMessage: String,
    ) {
        // errorMessage must be the exact name of a PurchaseErrorType constant, because valueOf
        // throws IllegalArgumentException otherwise. The name is then turned into a label; for
        // example, PURCHASE_PENDING becomes PurchasePending.
        sendPurchaseFlowMetric(
            sku = sku,
            tags =
                mapOf(
                    "success" to "false",
                    "error_reason" to getPurchaseFlowErrorMessage(errorName = PurchaseErrorType.valueOf(errorMessage)),
                ),
        )
    }

    fun sendPurchaseFlowSuccessMetric(sku: String) {
        sendPurchaseFlowMetric(
            sku = sku,
            tags =
                mapOf(
                    "success" to "true",
                ),
        )
    }

    fun sendQueryPurchasesErrorMetric(errorMessage: String) {
        // Here error_reason is the raw message, not a mapped label as in the purchase flow.
        sendQueryPurchasesMetric(
            mapOf(
                "success" to "false",
                "error_reason" to errorMessage,
            ),
        )
    }

    fun sendQueryPurchasesSuccessMetric(purchaseCount: Int) {
        // The purchase count is bucketed to keep tag values few; for example, 12 becomes 10-19 and
        // 150 becomes 100+.
        sendQueryPurchasesMetric(
            mapOf(
                "success" to "true",
                "purchases_count" to reduceNumberCardinality(purchaseCount),
            ),
        )
    }

    fun sendRVErrorMetric(
        transactionId: String,
        errorMessage: String,
    ) {
        // The transaction id selects which prepared timer ends. The error message is tagged
        // unchanged.
        sendRVMetric(
            transactionId = transactionId,
            tags =
                mapOf(
                    "success" to "false",
                    "error_reason" to errorMessage,
                ),
        )
    }

    fun sendRVSuccessMetric(transactionId: String) {
        sendRVMetric(
            transactionId = transactionId,
            tags =
                mapOf(
                    "success" to "true",
                ),
        )
    }

    fun setupTelemetry() {
        // Histograms are not created here directly: the callback runs registerHistograms whenever
        // Telemetry invokes its setup callbacks.
        Telemetry.registerSetupCallback {
            this.registerHistograms()
        }
    }
}
