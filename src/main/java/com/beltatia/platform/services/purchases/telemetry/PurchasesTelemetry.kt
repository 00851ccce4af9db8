/*
 * Times purchase-related operations and reports each duration to an optional telemetry histogram,
 * tagged with success, error and retry details. A prepare call stores a start timestamp in one
 * map, keyed by a fixed identifier, an SKU or a transaction id. A later send call reads that
 * entry, replaces its tags and records the elapsed milliseconds. Each change to a purchase-flow or
 * RV entry writes the whole map to SharedPreferences as JSON, and the constructor reloads it, so
 * start times and retry counts carry over to a new instance. Send calls never remove entries.
 */
package com.beltatia.platform.services.purchases.telemetry

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryError
import com.beltatia.platform.api.telemetry.TelemetryHistogram
import com.beltatia.platform.core.telemetry.TelemetryMetric
import com.beltatia.platform.services.purchases.PurchasesLog
import com.beltatia.platform.services.purchases.StoreErrorType

import java.util.concurrent.ConcurrentHashMap

class PurchasesTelemetry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val telemetry: Telemetry?
) {

    /**
     * The fixed identifiers share this one key space with SKUs and transaction ids.
     * loadMetricsCache replaces the map as a whole, so it is not filled in place.
     */
    private var metrics: MutableMap<String, TelemetryMetric> = mutableMapOf()

    init {
        loadMetricsCache()
    }

    companion object {
        const val METRICS_DATA_KEY = "PURCHASES_TELEMETRY_DATA_KEY"

        const val LOAD_SKUS_METRIC_IDENTIFIER = "LOAD_SKUS"
        const val QUERY_PURCHASES_METRIC_IDENTIFIER = "QUERY_PURCHASES"
        const val SKU_LOAD_DURATION_METRIC = "wildlife.platform.sdk.purchases.sku.load_duration"
        const val QUERY_PURCHASES_DURATION_METRIC = "wildlife.platform.sdk.purchases.query.purchases.duration"
        const val PURCHASE_FLOW_DURATION_METRIC = "wildlife.platform.sdk.purchases.flow_duration"
        const val RV_REQUEST_DURATION_METRIC = "wildlife.platform.sdk.purchases.receipts_verifier.request_duration"

        /**
         * Bucket bounds in milliseconds for the load, query and RV histograms. The last bound is
         * 10,000 ms.
         */
        private val LATENCY_BOUNDS = listOf(
            10.0, 25.0, 50.0, 100.0, 200.0, 300.0, 400.0, 500.0, 600.0,
            700.0, 800.0, 900.0, 1_000.0, 1_100.0, 1_200.0, 1_300.0, 1_400.0, 1_500.0,
            2_000.0, 2_500.0, 3_000.0, 5_000.0, 7_500.0, 10_000.0
        )
        /**
         * Wider bounds for the purchase flow, running from 1,000 ms up to 1,000,000 ms.
         */
        private val PURCHASE_FLOW_BOUNDS = listOf(
            1_000.0, 2_000.0, 3_000.0, 5_000.0, 10_000.0, 15_000.0, 25_000.0, 50_000.0,
            75_000.0, 100_000.0, 200_000.0, 300_000.0, 400_000.0, 500_000.0, 1_000_000.0
        )
    }

    fun prepareLoadProductMetric() {
        // Calling this again resets the start time and drops the retry count. The entry is only
        // persisted when a later purchase-flow or RV change saves the map.
        metrics[LOAD_SKUS_METRIC_IDENTIFIER] = TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())
    }

    fun prepareQueryPurchasesMetric() {
        metrics[QUERY_PURCHASES_METRIC_IDENTIFIER] = TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())
    }

    fun preparePurchaseFlowMetric(sku: String) {
        metrics[sku] = TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())

        saveMetricsCache()
    }

    /**
     * Unlike the other prepare calls, this keeps the retry count of an earlier entry while
     * restarting the clock. For example, an entry with 2 retries becomes one starting now that
     * still has 2 retries.
     */
    fun prepareRVMetric(transactionId: String) {
        // Get the retries from a previous attempt and replace the metric.
        val metric = metrics[transactionId]
        val retries = metric?.retries ?: 0
        metrics[transactionId] = TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis(), retries)

        saveMetricsCache()
    }

    fun sendLoadProductSuccessMetric(skuCount: Int) {
        val invalidSKUsTag = reduceNumberCardinality(skuCount)

        sendLoadProductMetric(mapOf(
            "success" to "true",
            "invalid_skus_count" to invalidSKUsTag
        ))
    }

    fun sendLoadProductErrorMetric(errorMessage: String, skuCount: Int) {
        val invalidSKUsTag = reduceNumberCardinality(skuCount)

        sendLoadProductMetric(mapOf(
            "success" to "false",
            "invalid_skus_count" to invalidSKUsTag,
            "error_reason" to errorMessage
        ))
    }

    fun sendQueryPurchasesSuccessMetric(purchaseCount: Int) {
        val purchasesCountTag = reduceNumberCardinality(purchaseCount)

        sendQueryPurchasesMetric(mapOf(
            "success" to "true",
            "purchases_count" to purchasesCountTag
        ))
    }

    fun sendQueryPurchasesErrorMetric(errorMessage: String) {
        sendQueryPurchasesMetric(mapOf(
            "success" to "false",
            "error_reason" to errorMessage
        ))
    }

    fun sendPurchaseFlowSuccessMetric(sku: String) {
        sendPurchaseFlowMetric(sku, mapOf(
            "success" to "true"
        ))
    }

    fun sendPurchaseFlowErrorMetric(sku: String, errorMessage: String) {
        // errorMessage must be the exact name of a StoreErrorType constant. Otherwise valueOf
        // throws before any metric is sent.
        val storeErrorType = StoreErrorType.valueOf(errorMessage)

        sendPurchaseFlowMetric(sku, mapOf(
            "success" to "false",
            "error_reason" to getPurchaseFlowErrorMessage(storeErrorType)
        ))
    }

    fun sendRVSuccessMetric(transactionId: String) {
        sendRVMetric(transactionId, mapOf(
            "success" to "true"
        ))
    }

    fun sendRVErrorMetric(transactionId: String, errorMessage: String) {
        sendRVMetric(transactionId, mapOf(
            "success" to "false",
            "error_reason" to errorMessage
        ))
    }

    fun increaseLoadProductMetricRetries() {
        // Does nothing when prepareLoadProductMetric has not run. The new count is not saved to
        // SharedPreferences.
        metrics[LOAD_SKUS_METRIC_IDENTIFIER]?.let { metric ->
            metric.retries += 1
        }
    }

    fun increasePurchaseFlowMetricRetries(sku: String) {
        metrics[sku]?.let { metric ->
            metric.retries += 1
            saveMetricsCache()
        }
    }

    fun increaseRVMetricRetries(transactionId: String) {
        metrics[transactionId]?.let { metric ->
            metric.retries += 1
            saveMetricsCache()
        }
    }

    private fun sendLoadProductMetric(tags: Map<String, String>) {
        // Without a prior prepare, the fallback starts now, so the recorded duration is close to
        // zero. That fallback entry is never stored in the map.
        val metric = metrics[LOAD_SKUS_METRIC_IDENTIFIER] ?: TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())

        // Clearing first matters because an entry stays in the map after sending, so a second send
        // would otherwise keep a stale error_reason.
        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(SKU_LOAD_DURATION_METRIC, metric)
    }

    private fun sendQueryPurchasesMetric(tags: Map<String, String>) {
        val metric = metrics[QUERY_PURCHASES_METRIC_IDENTIFIER] ?: TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())

        metric.tags.clear()
        // This is the only send path that adds no retry_attempts tag.
        metric.tags.putAll(tags)

        sendMetric(QUERY_PURCHASES_DURATION_METRIC, metric)
    }

    private fun sendPurchaseFlowMetric(sku: String, tags: Map<String, String>) {
        val metric = metrics[sku] ?: TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())

        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(PURCHASE_FLOW_DURATION_METRIC, metric)
    }

    private fun sendRVMetric(transactionId: String, tags: Map<String, String>) {
        val metric = metrics[transactionId] ?: TelemetryMetric(ConcurrentHashMap(), System.currentTimeMillis())

        metric.tags.clear()
        metric.tags.putAll(tags)
        metric.tags["retry_attempts"] = reduceNumberCardinality(metric.retries)

        sendMetric(RV_REQUEST_DURATION_METRIC, metric)
    }

    private fun sendMetric(metricName: String, metric: TelemetryMetric) {
        val currentTimestamp = System.currentTimeMillis()
        // For example, a start of 1,000 and a current time of 1,350 give 350.0 ms.
        val elapsedTime = (currentTimestamp - metric.initialTimestamp).toDouble()

        try {
            // Nothing is recorded when telemetry is null. A histogram is requested from
            // histogram() on every send, and only TelemetryError is caught and logged.
            telemetry?.let { histogram(it, metricName).observe(elapsedTime, metric.tags) }
        } catch (error: TelemetryError) {
            PurchasesLog.e("Could not record $metricName.", error)
        }
    }

    private fun getPurchaseFlowErrorMessage(errorName: StoreErrorType): String {
        return when (errorName) {
            StoreErrorType.USER_CANCELED -> "UserCancelled"
            StoreErrorType.PURCHASE_PENDING -> "PurchasePending"
            StoreErrorType.RECEIPT_INVALID -> "InvalidReceipt"
            // Any other StoreErrorType is reported under the generic PaymentFailed reason.
            StoreErrorType.RECEIPT_FAILED_TO_VALIDATE -> "ReceiptValidationFailed"
            else -> "PaymentFailed"
        }
    }

    /**
     * Collapses counts into a small fixed set of tag values. Values 0–4 stay exact, 7 gives "5-9"
     * and 150 gives "100+". Negative numbers also reach the else branch and give "100+".
     */
    private fun reduceNumberCardinality(input: Int): String {
        return when (input) {
            in 0..4 -> input.toString()
            in 5..9 -> "5-9"
            in 10..19 -> "10-19"
            in 20..49 -> "20-49"
            in 50..99 -> "50-99"
            else -> "100+"
        }
    }

    private fun histogram(service: Telemetry, metricName: String): TelemetryHistogram {
        // The histogram is chosen by metric name. Any name not listed, including
        // QUERY_PURCHASES_DURATION_METRIC, gets the query-purchases description and
        // LATENCY_BOUNDS.
        return when (metricName) {
            SKU_LOAD_DURATION_METRIC -> service.metrics.createHistogram(
                name = metricName,
                description = "Latency for fetching products from the Apple/Google stores",
                unit = "ms",
                explicitBounds = LATENCY_BOUNDS
            )
            PURCHASE_FLOW_DURATION_METRIC -> service.metrics.createHistogram(
                name = metricName,
                description = "Duration from activating the Buy button to a purchase result",
                unit = "ms",
                explicitBounds = PURCHASE_FLOW_BOUNDS
            )
            RV_REQUEST_DURATION_METRIC -> service.metrics.createHistogram(
                name = metricName,
                description = "Latency for calls to Receipts Verifier",
                unit = "ms",
                explicitBounds = LATENCY_BOUNDS
            )
            else -> service.metrics.createHistogram(
                name = metricName,
                description = "Duration for querying purchases from the Google store",
                unit = "ms",
                explicitBounds = LATENCY_BOUNDS
            )
        }
    }

    private fun saveMetricsCache() {
        val editor = sharedPreferences.edit()

        // Serializes a copy of the map, so every entry is written, including load and query
        // entries. apply() writes the change to disk asynchronously.
        editor.putString(METRICS_DATA_KEY, gson.toJson(metrics.toMap()))

        editor.apply()
    }

    private fun loadMetricsCache() {
        try {
            val mapType = object : TypeToken<Map<String, TelemetryMetric>>() {}.type
            val metricsJSON = sharedPreferences.getString(METRICS_DATA_KEY, "")

            // If the stored JSON parses to null, an empty map is used instead.
            metrics = gson.fromJson<MutableMap<String, TelemetryMetric>>(metricsJSON, mapType) ?: mutableMapOf()
        } catch (_: Exception) {
            // If there are any issues with caching, reset the current map of metrics.
            metrics = mutableMapOf()

            // Save the empty map to override any issues in the cache.
            saveMetricsCache()
        }
    }
}
