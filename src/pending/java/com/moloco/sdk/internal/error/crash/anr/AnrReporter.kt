/*
 * Reads the app's past exit records, keeps only ANRs that are newer than a saved watermark and no
 * older than 90 days, and turns each one's thread dump into a CrashReport. reportAnrs drives the
 * flow: it fetches records from the TaskDispatcher, parses each trace through buildCrashReport,
 * saves the result through CrashReportStore and reports every saved id to the caller.
 * buildCrashReport relies on AnrParser's regexes to split the trace into threads and frames, and
 * buildStackTrace shapes each thread's frames. The watermark in SharedPreferences is the shared
 * state that stops a record from being handled twice across runs.
 */
package com.moloco.sdk.internal.error.crash.anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.services.TaskDispatcher
import com.moloco.sdk.internal.error.crash.CrashConfig
import com.moloco.sdk.internal.error.crash.CrashMetrics
import com.moloco.sdk.internal.error.crash.FrameFilter
import com.moloco.sdk.internal.error.crash.data.CrashReportStore
import com.moloco.sdk.internal.error.crash.model.AppInfo
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashSourceData
import com.moloco.sdk.internal.error.crash.model.CultureInfo
import com.moloco.sdk.internal.error.crash.model.DebugImage
import com.moloco.sdk.internal.error.crash.model.DebugMeta
import com.moloco.sdk.internal.error.crash.model.DeviceProfile
import com.moloco.sdk.internal.error.crash.model.EventContexts
import com.moloco.sdk.internal.error.crash.model.ExceptionEntry
import com.moloco.sdk.internal.error.crash.model.ExceptionList
import com.moloco.sdk.internal.error.crash.model.ExceptionMechanism
import com.moloco.sdk.internal.error.crash.model.OsInfo
import com.moloco.sdk.internal.error.crash.model.SdkInfo
import com.moloco.sdk.internal.error.crash.model.SentryStackFrame
import com.moloco.sdk.internal.error.crash.model.SentryStackTrace
import com.moloco.sdk.internal.error.crash.model.SentryThread
import com.moloco.sdk.internal.error.crash.model.ThreadList
import com.moloco.sdk.internal.error.crash.model.TraceContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Wall-clock source in epoch milliseconds; the ANR age cutoff and the report save time both come
 * from it.
 */
private val DefaultClock: () -> Long = { System.currentTimeMillis() }

/**
 * Queries application exit records for ANRs and converts each one to a [CrashReport].
 *
 * Each report is stored on its own through the repository.
 */
internal class AnrReporter(
    private val exitInfoSource: TaskDispatcher,
    private val environment: AndroidAppEnvironment,
    private val parser: AnrParser,
    private val repository: CrashReportStore,
    private val metrics: CrashMetrics,
    private val tunables: () -> CrashConfig,
) {
    private val clock: () -> Long = DefaultClock

    /**
     * Returns how many reports were saved, which is zero when no record qualifies; onReportReady
     * gets each saved report's store id and event id, in timestamp order.
     */
    fun reportAnrs(
        deviceContext: CrashSourceData,
        sdkVersion: String,
        onReportReady: (Long, String) -> Unit,
    ): Int {
        // Read once, so every record in this run is checked against the same cutoff and saved with
        // the same time.
        val now = clock()
        // Timestamp of the newest record handled in an earlier run; it is 0 when none was stored,
        // so then only the 90-day limit applies.
        var watermarkMs = environment.context!!.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)
            .getLong("anr_watermark_ms", 0L)

        // Exit records are only requested at API level 30 or higher, and any exception from the
        // request gives an empty list instead of failing the run.
        val exitRecords = if (exitInfoSource.sdkIntProvider() >= 30) {
            runCatching { exitInfoSource.getExitReasons() }.getOrDefault(emptyList())
        } else {
            emptyList()
        }

        // Sorted oldest first so the watermark only ever moves forward. Example: with now at 100
        // days in ms, a record from day 5 is dropped because the cutoff is day 10.
        val anrRecords = exitRecords
            .asSequence()
            .filter { it.reason == ApplicationExitInfo.REASON_ANR }
            .filter { it.timestamp > watermarkMs }
            .filter { it.timestamp > now - TimeUnit.DAYS.toMillis(MAX_ANR_AGE_DAYS) }
            .sortedWith(compareBy<ExitInfoProvider.ExitRecord> { it.timestamp })
            .toList()

        // Returning early leaves the stored watermark untouched.
        if (anrRecords.isEmpty()) return 0

        var sentCount = 0

        for (exitRecord in anrRecords) {
            // The trace stream is read whole as UTF-8 and closed by use; a record without a
            // stream, or one the builder rejects, gives a null report.
            val report = exitRecord.traceInputStream
                ?.use { stream -> stream.readBytes().toString(Charsets.UTF_8) }
                ?.let { traceText -> buildCrashReport(deviceContext, traceText, exitRecord) }

            if (report != null) {
                try {
                    // Counted for every report that was built, even one skipped by the cap below.
                    metrics.recorder.recordCountEvent(CountEvent("moloco_anr_detected"))
                } catch (ignored: Throwable) {
                    // metrics recording failed — don't block report delivery
                }

                // Records past the cap still move the watermark, so they are never reported later.
                // Example: maxReports 2 and five new ANRs saves two, and the watermark lands on
                // the fifth.
                if (sentCount < tunables().maxReports) {
                    // When save returns null the loop stops before this record's timestamp is
                    // taken, so the record is tried again on the next run.
                    val reportId = repository.save(report, deviceContext.appVersion, sdkVersion, now) ?: break
                    onReportReady(reportId, report.eventId)
                    sentCount++
                }
            }
            // Moves forward for rejected and traceless records as well, so they are not read
            // again.
            watermarkMs = exitRecord.timestamp
        }

        // Writes only a larger value, and apply persists it in the background.
        if (watermarkMs > environment.context!!.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).getLong("anr_watermark_ms", 0L)) {
            environment.context!!.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)
                .edit()
                .putLong("anr_watermark_ms", watermarkMs)
                .apply()
        }

        return sentCount
    }

    /**
     * Parses the ANR trace and builds a report, or returns null when there is no main thread
     * or the main thread has no in-app frame.
     */
    private fun buildCrashReport(
        deviceContext: CrashSourceData,
        traceText: String,
        exitRecord: ExitInfoProvider.ExitRecord,
    ): CrashReport? {
        // Ref holders let the shared AnrParser.flushThread work on the pending header and frames
        // that this loop keeps changing.
        val threads = ArrayList<AnrParser.ThreadStackInfo>()
        val currentHeader = Ref.ObjectRef<MatchResult?>()
        val currentFrames = Ref.ObjectRef<MutableList<AnrParser.StackFrameInfo>>()
        currentFrames.element = ArrayList()
        for (traceLine in traceText.lineSequence()) {
            val headerMatch = AnrParser.threadHeaderRegex.find(traceLine, 0)
            if (headerMatch != null) {
                // The pending thread is handed to flushThread before the new header replaces it;
                // lines before the first header are ignored.
                AnrParser.flushThread(currentHeader, currentFrames, threads)
                currentHeader.element = headerMatch
            } else if (currentHeader.element != null) {
                val frameMatch = AnrParser.frameRegex.find(traceLine, 0)
                if (frameMatch != null) {
                    // Group 3 holds the location text. When fileLineRegex matches, its first group
                    // is the file and its second the line, which is kept only when it parses to a
                    // value of 0 or more. Otherwise the whole location is used as the file unless
                    // it is blank, "Native Method" or "Unknown Source".
                    val location = frameMatch.groupValues[3]
                    val fileLineMatch = AnrParser.fileLineRegex.find(location, 0)
                    val file = fileLineMatch?.groupValues?.get(1)
                        ?: location.takeUnless { it.isBlank() || it == "Native Method" || it == "Unknown Source" }
                    val lineNumber = fileLineMatch?.groupValues?.get(2)?.toIntOrNull()?.takeIf { it >= 0 }
                    currentFrames.element.add(
                        AnrParser.StackFrameInfo(frameMatch.groupValues[1], frameMatch.groupValues[2], file, lineNumber)
                    )
                }
            }
        }
        // Flushes the last thread, which has no later header to trigger it.
        AnrParser.flushThread(currentHeader, currentFrames, threads)

        // The report is dropped when no thread is named "main" or when none of main's frames
        // passes FrameFilter.isInApp.
        val mainThread = threads.firstOrNull { it.name == "main" } ?: return null
        if (mainThread.frames.none { FrameFilter.isInApp(it.module) }) return null

        val exitTimestampMs = exitRecord.timestamp
        // ISO-8601 UTC text; for example 0 ms formats as 1970-01-01T00:00:00.000Z.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val timestamp = dateFormatter.format(Date(exitTimestampMs))
        // A random UUID with its dashes removed, which is 32 hex characters.
        val eventId = UUID.randomUUID().toString().replace("-", "")

        val exceptions = ExceptionList(
            listOf(
                ExceptionEntry(
                    "ApplicationNotResponding",
                    null,
                    exitRecord.description ?: "Application Not Responding",
                    mainThread.threadId,
                    ExceptionMechanism("AppExitInfo"),
                    buildStackTrace(mainThread),
                )
            )
        )

        // The main thread goes first, so the thread cap never cuts it.
        val threadList = ThreadList(
            (listOf(mainThread) + threads.filter { it !== mainThread })
                .take(tunables().maxThreads)
                .map { thread ->
                    SentryThread(thread.threadId, thread === mainThread, thread.name, buildStackTrace(thread))
                }
        )

        // Stays null when debugId is null or blank.
        val debugMeta = deviceContext.debugId
            ?.takeUnless { it.isBlank() }
            ?.let { DebugMeta(listOf(DebugImage(it))) }

        // The trace id is a 32-hex random UUID, and the span id is the first 16 characters of
        // another one.
        val contexts = EventContexts(
            AppInfo(
                deviceContext.bundleId,
                deviceContext.appName,
                deviceContext.appVersion,
                deviceContext.appBuild,
                deviceContext.appStartTime,
            ),
            DeviceProfile(
                deviceContext.deviceManufacturer,
                deviceContext.deviceBrand,
                deviceContext.deviceModel,
                deviceContext.deviceFamily,
                deviceContext.screenWidth,
                deviceContext.screenHeight,
                deviceContext.isEmulator,
            ),
            OsInfo(deviceContext.osVersion, deviceContext.osBuild, deviceContext.apiLevel),
            CultureInfo(deviceContext.locale),
            TraceContext(
                UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "").take(16),
            ),
        )

        // linkedMapOf keeps the tags in insertion order.
        val tags = linkedMapOf(
            "platform" to "android",
            "OS" to "Android " + deviceContext.osVersion,
            "App" to deviceContext.appName,
            "AppVersion" to deviceContext.appVersion,
            "BundleID" to deviceContext.bundleId,
            "appVersionMismatch" to "false",
        )

        // The two id entries are added only when present. Crash window begin and end both use the
        // exit time, since an exit record carries a single instant.
        val extra = buildMap {
            deviceContext.advertisingId?.let { put("idfa", it) }
            deviceContext.vendorId?.let { put("idfv", it) }
            put("regionFormat", deviceContext.regionFormat)
            put("lowPowerModeEnabled", deviceContext.lowPowerModeEnabled)
            put("pid", deviceContext.pid)
            put("crashWindowBegin", timestamp)
            put("crashWindowEnd", timestamp)
            // A lower importance value means a more foreground process, so anything at or below
            // IMPORTANCE_FOREGROUND counts as foreground.
            put(
                "anrForeground",
                (exitRecord.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND).toString(),
            )
        }

        // The timestamp is in whole seconds, with the fraction cut off; for example 12_345 ms
        // becomes 12.
        return CrashReport(
            eventId,
            exitTimestampMs / 1000,
            SdkInfo(),
            exceptions,
            threadList,
            debugMeta,
            contexts,
            tags,
            extra,
        )
    }

    /**
     * Trace frames come innermost first; reversing them puts the innermost last, and takeLast
     * keeps that end. Example: frames [a, b, c] with a limit of 2 become [c, b, a] and then [b,
     * a].
     */
    fun buildStackTrace(thread: AnrParser.ThreadStackInfo): SentryStackTrace {
        val frames = thread.frames.map { frame ->
            SentryStackFrame(
                func = frame.function,
                module = frame.module,
                filename = frame.file,
                lineno = frame.line,
                `native` = null,
                inApp = FrameFilter.isInApp(frame.module),
            )
        }.reversed().takeLast(tunables().stackFrameLimit)

        return SentryStackTrace(frames = frames)
    }

    companion object {
        /**
         * Records older than this many days are ignored even when they are newer than the
         * watermark.
         */
        private const val MAX_ANR_AGE_DAYS = 90L
    }
}
