/*
 * Turns stored crash reports into envelope uploads and writes each outcome back to the repository.
 * sendAllPending prunes and walks the pending list, calling sendAndNotify per report, which runs
 * deliverReport and hands the result with the caller's tag to resultListener. deliverReport reads
 * the stored row, drops or defers it by its counters and times, can patch the JSON payload, frames
 * it as a three-part envelope and posts it on the IO dispatcher. Each upload outcome either
 * deletes the row, holds it back until a time, or records a failed attempt.
 */
package com.moloco.sdk.internal.error.crash.delivery

import androidx.datastore.core.SimpleActor
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.network.UploadDelayed
import com.moloco.sdk.internal.error.crash.data.network.UploadFailure
import com.moloco.sdk.internal.error.crash.data.network.UploadNone
import com.moloco.sdk.internal.error.crash.data.network.UploadSuccess
import com.moloco.sdk.internal.error.crash.data.network.postCrashEnvelope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Delivers pending crash reports as envelopes to the URL stored with each report.
 *
 * When the app version from [appVersionProvider] is non-empty and differs from the
 * version recorded at crash time, the payload is patched with an `appVersionMismatch`
 * tag plus a `crashFromOlderAppVersion` extra carrying the crash-time value.
 *
 * A report with a blank URL, with [CrashReportingTunables.maxDeliveryAttempts] reached,
 * or older than [CrashReportingTunables.reportTtlMs] is removed and dropped.
 */
internal class PendingCrashReportSender(
    private val repository: CrashReportDataSource,
    private val actor: SimpleActor,
    private val appVersionProvider: () -> String,
    private val isOnlineCheck: () -> Boolean,
    private val tunables: () -> CrashReportingTunables,
    private val resultListener: (CrashReportDeliveryResult, String) -> Unit,
) {
    /**
     * Read once at the start of each method, so every time check within one call compares against
     * the same instant.
     */
    private val clock: () -> Long = System::currentTimeMillis

    /**
     * Sends every pending report, in the order the repository returns them.
     * Stops early on the first report rescheduled with a not-before time.
     *
     * Waits 100 ms between sends.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun sendAllPending(tag: String): List<CrashReportDeliveryResult> {
        val now = clock()
        // Only the list returned after pruning with this instant is walked; each entry's timestamp
        // serves as its id for deliverReport.
        val reports = repository.pruneExpiredReports(now)
        val results = mutableListOf<CrashReportDeliveryResult>()
        var earlyBreak = false
        // The pause is skipped after the last report, so N reports add (N-1) × 100 ms, e.g. 300 ms
        // for four reports sent in full.
        for ((i, report) in reports.withIndex()) {
            val result = sendAndNotify(report.timestamp, tag)
            results.add(result)
            // A reschedule with a null nextRowId (offline or failed upload) does not stop the
            // loop; only one carrying a not-before time does, as from a delayed upload or a future
            // firstSeenMillis.
            if (result is CrashReportDeliveryResult.RescheduledResult && result.nextRowId != null) {
                earlyBreak = true
                break
            }
            // Pause before the next send.
            if (i < reports.lastIndex) delay(DELAY_BETWEEN_SENDS_MS)
        }
        // The not-before time is found again among the results; it belongs to the last result
        // added, since the loop broke right after it.
        if (earlyBreak) {
            @Suppress("ForbiddenMethodCall")
            val notBeforeMs = results.filterIsInstance<CrashReportDeliveryResult.RescheduledResult>()
                .firstOrNull { it.nextRowId != null }?.nextRowId
            MolocoLogger.info(TAG, "sendAllPending stopped early — rate limited (notBeforeMs=$notBeforeMs)")
        }
        return results
    }

    /**
     * Processes a single crash report and passes the result to the listener.
     */
    suspend fun sendAndNotify(reportId: Long, tag: String): CrashReportDeliveryResult {
        val result = deliverReport(reportId)
        resultListener.invoke(result, tag)
        return result
    }

    /**
     * Returns DroppedResult("missing") when no row exists. The drop checks run in order (blank
     * URL, then retryCount against maxDeliveryAttempts, then lastSeenMillis against reportTtlMs)
     * and the first match deletes the row. TTL example: now 1,000,000 and reportTtlMs 600,000 give
     * a cutoff of 400,000, so lastSeenMillis 300,000 yields "expired".
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun deliverReport(reportId: Long): CrashReportDeliveryResult {
        val now = clock()
        val rawReport = repository.databaseHolder.findReport(reportId) ?: return CrashReportDeliveryResult.DroppedResult("missing")
        val tunables = tunables()
        val drop = when {
            rawReport.reportingUrl.isBlank() -> "bad_url"
            // Example: retryCount 3 with maxDeliveryAttempts 3 already drops the report.
            rawReport.retryCount >= tunables.maxDeliveryAttempts -> "max_attempts"
            rawReport.lastSeenMillis < now - tunables.reportTtlMs -> "expired"
            else -> null
        }
        if (drop != null) {
            repository.deleteReport(rawReport.timestamp)
            return CrashReportDeliveryResult.DroppedResult(drop)
        }
        // A firstSeenMillis later than now is returned as a not-before time without a send and
        // without touching the row, which makes sendAllPending stop.
        if (rawReport.firstSeenMillis > now) {
            return CrashReportDeliveryResult.RescheduledResult(rawReport.firstSeenMillis)
        }
        // Offline guard: defer without incrementing attempt counters.
        val isOnline = runCatching { isOnlineCheck() }.getOrDefault(true)
        // An exception from isOnlineCheck counts as online, so the upload is still attempted.
        if (!isOnline) {
            MolocoLogger.info(TAG, "Offline — deferring crash report delivery (no attempt consumed)")
            return CrashReportDeliveryResult.RescheduledResult(null)
        }

        // Formats now in UTC with a literal Z, e.g. now 0 gives 1970-01-01T00:00:00.000Z;
        // Locale.US keeps the output independent of the device locale.
        val sentAt = SimpleDateFormat(SENT_AT_DATE_FORMAT, Locale.US)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            .format(now)
        var json = rawReport.reportJson
        val provided = appVersionProvider()
        // An empty provider value or an equal version skips the patch. The payload must parse as a
        // JSON object; if it does not, or any step throws, the unpatched text is sent.
        if (provided.isNotEmpty() && provided != rawReport.crashAppVersion) {
            try {
                val root = Json.decodeFromString(
                    JsonElement.serializer(),
                    json,
                ).jsonObject.toMutableMap()
                // A missing tags or extra section starts empty; entries already present are kept,
                // and the added key overwrites one of the same name.
                val tags = (root[JSON_KEY_TAGS]?.jsonObject ?: JsonObject(emptyMap())).toMutableMap()
                tags[TAG_APP_VERSION_MISMATCH] = JsonPrimitive("true")
                root[JSON_KEY_TAGS] = JsonObject(tags)
                val extra = (root[JSON_KEY_EXTRA]?.jsonObject ?: JsonObject(emptyMap())).toMutableMap()
                extra[EXTRA_CRASH_FROM_OLDER] = JsonPrimitive(rawReport.crashAppVersion)
                root[JSON_KEY_EXTRA] = JsonObject(extra)
                // Rebuilds the top-level object text from the merged map, each value written with
                // its toString.
                @Suppress("ForbiddenMethodCall")
                json = root.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { (k, v) ->
                    "\"$k\":$v"
                }
            } catch (e: Exception) {
                MolocoLogger.error(TAG, "appVersionMismatch patch failed, sending unpatched report", e)
            }
        }
        // Build the envelope: header line, item header line, then the payload.
        val payloadBytes = json.toByteArray(Charsets.UTF_8)
        val envelopeHeader = JsonObject(
            mapOf(
                JSON_KEY_EVENT_ID to JsonPrimitive(rawReport.eventId),
                JSON_KEY_SENT_AT to JsonPrimitive(sentAt),
            ),
        ).toString()
        // The length is the UTF-8 byte count of the payload, not its character count: a payload of
        // "é" has length 2.
        val itemHeader = JsonObject(
            mapOf(
                JSON_KEY_TYPE to JsonPrimitive(TYPE_EVENT),
                JSON_KEY_LENGTH to JsonPrimitive(payloadBytes.size),
            ),
        ).toString()
        // The envelope header and item header each end with a newline; the payload follows with no
        // trailing newline.
        val envelopePayload = "$envelopeHeader$NEWLINE$itemHeader$NEWLINE"
            .toByteArray(Charsets.UTF_8) + payloadBytes

        // The post runs on the IO dispatcher; actor is passed through to postCrashEnvelope
        // unchanged.
        val delivery = withContext(Dispatchers.IO) {
            postCrashEnvelope(rawReport.reportingUrl, envelopePayload, actor)
        }
        // Branch on delivery outcome; a delayed upload is retried after the given delay or one minute.
        val dao = repository.databaseHolder.dao
        return when (delivery) {
            is UploadNone -> {
                // Drop permanently. Do not schedule a delayed retry.
                repository.deleteReport(rawReport.timestamp)
                // UploadNone deletes the row just as a success does, but reports "api_error".
                CrashReportDeliveryResult.DroppedResult("api_error")
            }
            is UploadDelayed -> {
                // Example: retryDelay 5,000 with now 1,000,000 gives notBefore 1,005,000; with no
                // delay it is 1,060,000. Returning this time makes sendAllPending stop.
                val notBefore = if (delivery.retryDelay != null) delivery.retryDelay + now else (now + 60000)
                dao.holdBackUntil(notBefore, rawReport.timestamp)
                CrashReportDeliveryResult.RescheduledResult(notBefore)
            }
            is UploadFailure -> {
                // The failed attempt is recorded against the row keyed by its timestamp, and the
                // null time lets sendAllPending go on to the next report.
                dao.countFailedAttempt(rawReport.timestamp)
                CrashReportDeliveryResult.RescheduledResult(null)
            }
            is UploadSuccess -> {
                repository.deleteReport(rawReport.timestamp)
                CrashReportDeliveryResult.DeliveredResult
            }
        }
    }

    /**
     * Keys and values for the envelope headers and the version-mismatch patch.
     */
    private companion object {
        const val TAG = "SendPendingCrashReports"
        const val SENT_AT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val JSON_KEY_EVENT_ID = "event_id"
        const val JSON_KEY_SENT_AT = "sent_at"
        const val JSON_KEY_TYPE = "type"
        const val JSON_KEY_LENGTH = "length"
        const val JSON_KEY_TAGS = "tags"
        const val JSON_KEY_EXTRA = "extra"
        const val TAG_APP_VERSION_MISMATCH = "appVersionMismatch"
        const val EXTRA_CRASH_FROM_OLDER = "crashFromOlderAppVersion"
        const val TYPE_EVENT = "event"
        const val NEWLINE = "\n"
        /**
         * Pause that sendAllPending waits between consecutive sends.
         */
        const val DELAY_BETWEEN_SENDS_MS = 100L
    }
}
