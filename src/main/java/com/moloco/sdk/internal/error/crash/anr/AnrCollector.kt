package com.moloco.sdk.internal.error.crash.anr

import android.content.Context
import android.os.Build
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.SdkPackageFilter
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.model.AppInfo
import com.moloco.sdk.internal.error.crash.model.CrashInfo
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.DeviceContext
import com.moloco.sdk.internal.error.crash.model.ExceptionValues
import com.moloco.sdk.internal.error.crash.model.OsContext
import com.moloco.sdk.internal.error.crash.model.ReportInput
import com.moloco.sdk.internal.error.crash.model.RuntimeContext
import com.moloco.sdk.internal.error.crash.model.SdkVersionInfo
import com.moloco.sdk.internal.error.crash.model.SentryException
import com.moloco.sdk.internal.error.crash.model.SentryStacktrace
import com.moloco.sdk.internal.error.crash.model.DebugImage
import com.moloco.sdk.internal.error.crash.model.DebugMeta
import com.moloco.sdk.internal.error.crash.model.EventContexts
import com.moloco.sdk.internal.error.crash.model.SentryStackFrame
import com.moloco.sdk.internal.error.crash.model.SentryThread
import com.moloco.sdk.internal.error.crash.model.ThreadsModel
import com.moloco.sdk.internal.error.crash.model.TraceContext
import io.bidmachine.util.Tag
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Scans the OS exit records for ANR (Application Not Responding) events, builds Sentry-format ANR payloads,
 * and persists them via [AnrCollector.repository].
 *
 * Uses ApplicationExitInfo records, so exit records are only read on API 30 and above.
 * A watermark of the newest processed record is kept in shared preferences so records are not reported twice.
 */
internal class AnrCollector(
    private val stackTraceSource: Tag,
    private val appContext: Context,
    private val parser: AnrTraceParser,
    private val repository: CrashReportDataSource,
    val metrics: CrashReportingMetrics,
    private val tunables: () -> CrashReportingTunables,
) {
    /** Clock returning the current time as Unix epoch milliseconds. */
    private val clock: () -> Long = System::currentTimeMillis

    /**
     * Stores a report for every new ANR exit record whose "main" thread has at least one SDK frame,
     * at most [CrashReportingTunables.maxAnrsPerScan] per scan.
     * The watermark advances past every processed record.
     *
     * @param input App, device and OS metadata to stamp onto each report.
     * @param reportingUrl Endpoint the stored reports are sent to.
     * @param onReport Called per stored ANR with (rowId, reportedAt).
     * @return Count of reports stored in this scan.
     */
    fun reportAnrs(
        input: ReportInput,
        reportingUrl: String,
        onReport: (rowId: Long, reportedAt: Long) -> Unit,
    ): Int {
        // The time is read once, so the retention cutoff and the stored insert time use the same
        // instant.
        val now = clock()
        val anrPrefs = appContext.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)
        // Timestamp of the newest ANR record already processed.
        var watermark = anrPrefs.getLong("anr_watermark_ms", 0)
        // The result is compared with API 30 (R) to decide whether exit records are read.
        @Suppress("UNCHECKED_CAST")
        val sdkInt = (stackTraceSource.`tag$delegate` as () -> Int)()
        val records = if (sdkInt >= Build.VERSION_CODES.R) {
            // Any failure reading the records counts as no records, so the scan returns 0 and the
            // watermark is kept.
            try { stackTraceSource.b_4() } catch (_: Throwable) { emptyList() }
        } else {
            emptyList()
        }

        // Keep only ANR exits that are newer than the watermark.
        val anrRecords = records.filter { it.reason == ANR }
        // The comparison is strictly greater, so a record exactly at the watermark counts as
        // already processed.
        val unprocessedRecords = anrRecords.filter { it.timestampMs > watermark }
        // Drop events older than the retention window.
        val recentRecords = unprocessedRecords.filter { it.timestampMs > now - RETENTION_MS }
        // Ascending order means the watermark only grows inside the loop, and a break leaves every
        // later record for the next scan.
        val freshAnrRecords = recentRecords.sortedBy { it.timestampMs }

        if (freshAnrRecords.isEmpty()) {
            return 0
        }

        // Records without a trace stream, or whose "main" thread has no SDK frame, are not reported.
        var anrsReported = 0
        for (record in freshAnrRecords) {
            val traceStream = record.stream
            val recordTimestamp = record.timestampMs
            var report: CrashReport? = null
            if (traceStream != null) {
                // use closes the stream even if reading fails. The whole trace is held in memory
                // as UTF-8 text.
                val traceText: String = traceStream.use { String(it.readBytes(), Charsets.UTF_8) }
                val threads = parser.parse(traceText)
                // Only the first thread named "main" is used.
                val thread = threads.firstOrNull { it.name == "main" }
                // One report per ANR event that has an SDK frame in the "main" thread.
                // The main thread is used as the Sentry exception, the other threads are listed up to the threads cap.
                if (thread != null && thread.frames.any { SdkPackageFilter.isSdkClass(it.className) }) {
                    val isoDf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                        .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    val isoTime = isoDf.format(recordTimestamp)
                    val eventId = UUID.randomUUID().toString().replace("-", "")
                    // Seconds are truncated: 1700000000999 ms gives 1700000000.
                    val reportedAt = recordTimestamp / 1000

                    val sdkVersionInfo = SdkVersionInfo()
                    // Falls back to a generic value when the record has none.
                    val value = record.processName ?: "Application Not Responding"
                    val type = "ApplicationNotResponding"
                    val mechanismName = "AppExitInfo"
                    val exceptionThreadId = thread.tid
                    val exceptionStackTrace = toStackTraceModel(thread)
                    val sentryExceptionValues = ExceptionValues(
                        listOf(SentryException(type, null, value, exceptionThreadId, CrashInfo(mechanismName), exceptionStackTrace))
                    )

                    // Identity comparison removes only the chosen thread, not other threads that
                    // share its name.
                    val lastThreads = threads.filter { it !== thread }
                    // The main thread is placed first, so it stays in this list even when there are
                    // more threads than maxThreadsPerAnr. The
                    // flag is true only for that same object.
                    val sentryThreads = (listOf(thread) + lastThreads).take(tunables().maxThreadsPerAnr).map { t -> SentryThread(t.tid, t === thread, t.name, toStackTraceModel(t))}
                    val threadsModel = ThreadsModel(sentryThreads)

                    val debugMeta = if (input.proguardUuid.isNullOrBlank()) null else DebugMeta(listOf(DebugImage(uuid = input.proguardUuid)))
                    val appInfo = AppInfo(input.appIdentifier, input.appName, input.appVersion, input.appVersionCode, input.buildType)
                    val deviceContext = DeviceContext(input.deviceModel, input.deviceManufacturer, input.deviceArch, input.deviceLocale, input.screenHeightPixels, input.screenWidthPixels, input.isSimulator)
                    val osContext = OsContext(version = input.osVersion, build = input.osBuild, apiLevel = input.apiLevel)
                    val runtimeContext = RuntimeContext(version = input.runtimeVersion)
                    // Fresh trace id and span id for this report.
                    val traceContext = TraceContext(
                        UUID.randomUUID().toString().replace("-", ""), // 32 hex
                        UUID.randomUUID().toString().replace("-", "").take(16),
                    )
                    val contexts = EventContexts(appInfo, deviceContext, osContext, runtimeContext, traceContext)

                    // The required "tags"
                    val tags = linkedMapOf(
                        "platform" to "android",
                        "OS" to "Android ${input.osVersion}",
                        "App" to input.appName,
                        "AppVersion" to input.appVersion,
                        "BundleID" to input.appIdentifier,
                        "appVersionMismatch" to "false",
                    )
                    // Extra contexts; optional values are only added when present.
                    val molenContexts = buildMap {
                        input.idfa?.let { put("idfa", it) }
                        input.idfv?.let { put("idfv", it) }
                        put("regionFormat", input.regionFormat)
                        put("lowPowerModeEnabled", input.lowPowerModeEnabled)
                        put("pid", input.pid)
                        // The exit record only has one timestamp, so the window begins and ends there.
                        put("crashWindowBegin", isoTime)
                        put("crashWindowEnd", isoTime)
                        // Stored as the string "true" or "false".
                        put("anrForeground", (record.importance <= IMPORTANCE_FOREGROUND).toString())
                    }
                    report = CrashReport(eventId = eventId, timestamp = reportedAt, sdk = sdkVersionInfo, exception = sentryExceptionValues, threads = threadsModel, debugMeta = debugMeta, contexts = contexts, tags = tags, extra = molenContexts)
                }
            }
            if (report != null) {
                // The metric counts every qualifying ANR, including those over the cap. A failure
                // to record it does not stop the scan.
                try {
                    metrics.recorder.recordCountEvent(CountEvent("moloco_anr_detected"))
                } catch (_: Throwable) {
                }
                // Records over the cap are not stored, yet the watermark still moves past them, so
                // they are never reported.
                if (anrsReported < tunables().maxAnrsPerScan) {
                    // Stop the scan without advancing the watermark past a report that could not be stored.
                    val rowId = repository.insertReport(report, input.appVersion, reportingUrl, now) ?: break
                    onReport(rowId, report.timestamp)
                    anrsReported += 1
                }
            }
            // This line is also reached for records with no stream or no SDK frame in "main", so
            // those are skipped for good.
            watermark = recordTimestamp
        }

        // Persist the watermark so the next scan skips already processed records,
        // even if this scan stored no new reports.
        if (watermark > anrPrefs.getLong("anr_watermark_ms", 0)) {
            anrPrefs.edit().putLong("anr_watermark_ms", watermark).apply()
        }
        return anrsReported
    }

    /** Maps a parsed thread to the Sentry stack-trace model, keeping at most [CrashReportingTunables.maxFramesPerStackTrace] top frames. */
    private fun toStackTraceModel(thread: AnrTraceParser.ThreadDump): SentryStacktrace {
        // Trace frames come top of stack first; they are reversed so the innermost frame is last.
        val frames = thread.frames.map { f -> SentryStackFrame(f.methodName, f.className, f.fileName, f.lineNumber, null, SdkPackageFilter.isSdkClass(f.className)) }.asReversed().takeLast(tunables().maxFramesPerStack)
        return SentryStacktrace(frames)
    }

    companion object {
        // Exit reason code of an ANR.
        private const val ANR = 6
        // Process importance at or below this value counts as foreground.
        private const val IMPORTANCE_FOREGROUND = 100
        // Exit records older than this (90 days) are ignored.
        private const val RETENTION_MS = 90L * 24 * 60 * 60 * 1000
    }
}
