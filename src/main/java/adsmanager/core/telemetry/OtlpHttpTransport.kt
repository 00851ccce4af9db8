/*
 * Sends serialized log and metric payloads to a collector and turns each outcome into a
 * TelemetryExportResult. postLogs and postMetrics append their own path to the collector URL and
 * share one post routine. That routine builds a UTF-8 JSON request on the client from
 * clientProvider, runs it synchronously and maps the status code through classify. Any exception,
 * whether thrown while sending or while reading the response, becomes Retryable instead of
 * propagating.
 */
package adsmanager.core.telemetry

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Default telemetry transport. Posts OTLP JSON payloads to the collector over HTTP
 * using OkHttp.
 */
internal class OtlpHttpTransport(
    private val clientProvider: () -> OkHttpClient = { defaultClient },
) : TelemetryTransport {

    override fun postLogs(collectorUrl: String, json: String): TelemetryExportResult =
        post("$collectorUrl/v1/logs", json)

    override fun postMetrics(collectorUrl: String, json: String): TelemetryExportResult =
        post("$collectorUrl/v1/metrics", json)

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun post(endpoint: String, json: String): TelemetryExportResult {
        val response = try {
            // execute blocks the calling thread until a response arrives or the client's call
            // timeout expires.
            clientProvider().newCall(
                Request.Builder()
                    .url(endpoint)
                    .post(json.toByteArray(Charsets.UTF_8).toRequestBody(JSON))
                    .build(),
            ).execute()
        } catch (t: Throwable) {
            // Network failures never crash the host; they are reported as retryable.
            WildLogger.log(
                "[Analytics] telemetry flush failed reason=${t::class.java.simpleName}",
                LogLevel.DEBUG,
            )
            return TelemetryExportResult.Retryable
        }
        return try {
            // use closes the response after classifying, and only the status code is read.
            response.use { classify(it.code) }
        } catch (t: Throwable) {
            WildLogger.log(
                "[Analytics] telemetry flush failed reason=${t::class.java.simpleName}",
                LogLevel.DEBUG,
            )
            TelemetryExportResult.Retryable
        }
    }

    // For example, 204 gives Delivered, 503 gives Retryable and 400 gives Rejected(400).
    private fun classify(status: Int): TelemetryExportResult = when {
        status in 200..299 -> TelemetryExportResult.Delivered
        status in RETRYABLE_STATUSES -> {
            WildLogger.log("[Analytics] telemetry flush deferred status=$status", LogLevel.DEBUG)
            TelemetryExportResult.Retryable
        }
        else -> {
            WildLogger.log("[Analytics] telemetry flush rejected status=$status", LogLevel.WARNING)
            TelemetryExportResult.Rejected(status)
        }
    }

    companion object {
        private val JSON = "application/json".toMediaType()

        /**
         * Throttling and gateway or unavailability codes count as transient, and every other
         * non-2xx code is a final rejection.
         */
        val RETRYABLE_STATUSES: Set<Int> = setOf(429, 502, 503, 504)

        /**
         * Built lazily on first use and shared by every transport that keeps the default provider.
         */
        private val defaultClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .build()
        }
    }
}
