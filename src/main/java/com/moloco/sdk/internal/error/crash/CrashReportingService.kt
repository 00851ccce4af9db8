/*
 * Captures crashes into locally stored reports and schedules their upload once enable has
 * succeeded. enable gathers app, device, screen and ad-identity data into a ReportInput. It then
 * initialises the report database, sets the delivery callbacks and passes the input and endpoint
 * to a new writerJob. Finally it imports ANRs through anrReporter and either sends or schedules
 * earlier pending reports. onCrash reads writerJob and drops crashes whose stack already passes
 * through the crash package. Any other crash becomes a CrashReport, which is inserted through the
 * repository before delivery of the new row is enqueued.
 */
package com.moloco.sdk.internal.error.crash

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.configs.CrashReportingConfig
import com.moloco.sdk.internal.error.crash.anr.AnrCollector
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryCallbacks
import com.moloco.sdk.internal.error.crash.delivery.CrashReportScheduler
import com.moloco.sdk.internal.error.crash.delivery.PendingCrashReportSender
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.internal.error.crash.model.CrashInfo
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.DebugImage
import com.moloco.sdk.internal.error.crash.model.DebugMeta
import com.moloco.sdk.internal.error.crash.model.EventContexts
import com.moloco.sdk.internal.error.crash.model.ExceptionValues
import com.moloco.sdk.internal.error.crash.model.ReportInput
import com.moloco.sdk.internal.error.crash.model.RuntimeContext
import com.moloco.sdk.internal.error.crash.model.SdkVersionInfo
import com.moloco.sdk.internal.error.crash.model.SentryException
import com.moloco.sdk.internal.error.crash.model.SentryStackFrame
import com.moloco.sdk.internal.error.crash.model.SentryStacktrace
import com.moloco.sdk.internal.error.crash.model.SentryThread
import com.moloco.sdk.internal.error.crash.model.ThreadsModel
import com.moloco.sdk.internal.error.crash.model.TraceContext
import com.moloco.sdk.internal.error.crash.model.AppInfo as AppContext
import com.moloco.sdk.internal.error.crash.model.DeviceContext
import com.moloco.sdk.internal.error.crash.model.OsContext
import java.util.UUID
import com.moloco.sdk.internal.services.AdData
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import io.bidmachine.AdRequest
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * anrReporter may be null, in which case enable skips the ANR import; every other collaborator is
 * used directly without null checks.
 */
@Suppress("LongParameterList")
internal class CrashReportingService(
    private val context: Context,
    private val deviceIdProvider: AdRequest.c,
    private val repository: CrashReportDataSource,
    private val delivery: CrashReportScheduler,
    private val sendPendingUseCase: PendingCrashReportSender,
    private val configService: ConfigService,
    private val appInfoService: AppInfoService,
    private val deviceInfoService: DeviceInfoService,
    private val screenInfoService: ScreenInfoService,
    private val adDataService: AdDataService,
    private val userTrackerService: UserTrackerService,
    private val metrics: CrashReportingMetrics,
    private val anrReporter: AnrCollector?,
) {
    /**
     * Wall-clock source for the report timestamp and the stored insert time; onCrash calls it
     * twice, so the two values can differ by the time spent building the report.
     */
    private val clock: () -> Long = System::currentTimeMillis
    private val reportingAppId = "YOUR_CRASH_REPORTING_APP_ID"

    /**
     * Set only by the enable call that wins the compareAndSet and cleared again when that attempt
     * fails, so concurrent or repeated calls return at once while a failed enable can be retried.
     */
    private val enableStarted = AtomicBoolean(false)
    private val scanStarted = AtomicBoolean(false)

    /**
     * Null until enable finishes its setup, and onCrash treats null as reporting being off;
     * volatile so a crashing thread sees the value written by the enabling coroutine.
     */
    @Volatile
    private var writerJob: WriterJob? = null

    suspend fun enable(config: CrashReportingConfig) {
        // A disabled config or blank URL returns before enableStarted is touched, so a later call
        // with a usable config can still enable.
        if (!config.enabled) {
            return
        }

        if (config.url.isBlank()) {
            return
        }

        if (!enableStarted.compareAndSet(false, true)) {
            return
        }

        // Any exception in these steps is logged, counted as a failed enable and resets
        // enableStarted.
        runCatching {
            val adInfo = adDataService.adData()
            // Only an AdData.UserIdentity result carries a user id; any other ad data leaves it
            // null.
            val userId = (adInfo as? AdData.UserIdentity)?.userId
            val userTrackerId = userTrackerService.getUserTrackerId()
            val report = buildReport(
                userId = userId,
                userTrackerId = userTrackerId,
            )

            // Storage and callbacks are set up before writerJob is assigned, so onCrash, which
            // keys off writerJob, cannot try to store a report before the database exists.
            CrashReportDb.init(context)

            CrashDeliveryCallbacks.sendCallback = { _: Any? -> sendPendingUseCase }
            CrashDeliveryCallbacks.errorCallback = { _: Any? -> delivery }

            writerJob = WriterJob(2, config.url, report)

            metrics.recordFeatureEnabled(result = true)
            MolocoLogger.info(TAG, "Crash reporting enabled — endpoint=${config.url}")
            // Both calls catch their own errors, so a failed ANR import or pending scan does not
            // undo the enable.
            reportAnrs(config.url)
            scanPendingReports()
        }.onFailure { e ->
            metrics.recordFeatureEnabled(result = false)
            MolocoLogger.error(TAG, "Crash reporting enable failed", e)
            enableStarted.set(false)
        }
    }

    /**
     * Guard for onCrash: a crash that arrives while another is being captured is dropped rather
     * than queued.
     */
    private val capturing = AtomicBoolean(false)

    /**
     * Stores a crash the SDK caused and hands it to delivery. Ignored while reporting is not enabled,
     * for a crash of the crash pipeline itself, and while another crash is being captured.
     */
    fun onCrash(crash: Throwable) {
        if (!capturing.compareAndSet(false, true)) return
        try {
            val config = writerJob
            if (config == null) {
                MolocoLogger.debug(TAG, "onCrash ignored \u2014 reporting not enabled")
            } else if (hasSdkFrame(crash)) {
                MolocoLogger.debug(TAG, "onCrash ignored \u2014 crash originates in the crash pipeline (self-crash guard)")
            } else {
                val input = config.job as ReportInput
                val url = config.a as String
                // A failing metrics call must not stop the capture, so its exception is ignored.
                try {
                    metrics.recorder.recordCountEvent(CountEvent("moloco_crash_detected"))
                } catch (ignored: Throwable) {
                }
                val crashEvent = buildCrashReport(crash, Thread.currentThread(), input, clock())
                // The row id keys the scheduled delivery; a null id means nothing was stored and
                // nothing is enqueued.
                val rowId = repository.insertReport(crashEvent, input.appVersion, url, clock())
                if (rowId != null) {
                    MolocoLogger.info(TAG, "Moloco crash captured \u2014 eventId=${crashEvent.eventId}, rowId=$rowId, endpoint=$url")
                    delivery.enqueueDelivery(rowId, 0L, crashEvent.eventId)
                } else {
                    MolocoLogger.warn(TAG, "Moloco crash captured but not persisted (eventId=${crashEvent.eventId})")
                }
            }
        } catch (error: Throwable) {
            // Any failure in the capture path is counted under on_crash and logged instead of
            // propagating out of the crash handler.
            metrics.recordInternalError("on_crash")
            MolocoLogger.error(TAG, "Crash reporting failed", error)
        } finally {
            // Released in finally so an error during capture does not block every later crash.
            capturing.set(false)
        }
    }

    /**
     * The report of [throwable] on [thread]: its cause chain (deepest cause first, the thrown exception
     * last and marked as caught by the UncaughtExceptionHandler), the thread, and the app, device and OS
     * contexts of [info].
     */
    private fun buildCrashReport(throwable: Throwable, thread: Thread, info: ReportInput, timestampMillis: Long): CrashReport {
        // Start point for the processing time written to the extras.
        val nanoTime = System.nanoTime()
        val limits = CrashReportingTunables.DEFAULT
        val causes = ArrayList<Throwable>()
        val seen: MutableSet<Throwable> = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var cause: Throwable? = throwable
        // Walk the cause chain, stopping at the depth limit or when a cause repeats
        while (cause != null && causes.size < limits.maxCauseChainDepth && seen.add(cause)) {
            causes.add(cause)
            cause = cause.cause
        }
        // Deepest cause first, so [A, B, C] becomes [C, B, A] and the thrown exception A comes
        // last.
        val reversed: List<Throwable> = causes.asReversed()
        val exceptions = reversed.mapIndexed { index, current ->
            var simpleName: String = current.javaClass.simpleName
            // Anonymous classes have an empty simple name, so the fully qualified name is used
            // instead.
            if (simpleName.isEmpty()) {
                simpleName = current.javaClass.name
            }
            // java.lang.IllegalStateException gives java.lang; a class with no package gives an
            // empty string, which is stored as null.
            val packageName: String = current.javaClass.name.substringBeforeLast('.', "")
            SentryException(
                simpleName,
                if (packageName.isEmpty()) null else packageName,
                current.message,
                thread.id,
                if (index == reversed.lastIndex) CrashInfo("UncaughtExceptionHandler") else null,
                SentryStacktrace(frames(current.stackTrace, limits.maxFramesPerStack)),
            )
        }
        // Nanoseconds to milliseconds as a fraction, e.g. 2,345,000 ns gives 2.345.
        val processingMillis: Double = (System.nanoTime() - nanoTime) / 1E06
        // Dashes stripped, leaving 32 hex characters.
        val reportId: String = UUID.randomUUID().toString().replace("-", "")
        // Only the crashing thread is listed, with the stack of the outer throwable, not those of
        // its causes.
        val threads = ThreadsModel(
            listOf(SentryThread(thread.id, true, thread.name, SentryStacktrace(frames(throwable.stackTrace, limits.maxFramesPerStack)))),
        )
        val uuid = info.proguardUuid
        // Debug metadata is attached only when a non-blank proguard UUID is present.
        val debugMeta = if (uuid != null && !uuid.isBlank()) DebugMeta(listOf(DebugImage(uuid = uuid))) else null
        // The trace context gets a fresh 32-character id and a 16-character id cut from a second
        // UUID, both new for every report.
        val contexts = EventContexts(
            AppContext(info.appIdentifier, info.appName, info.appVersion, info.appVersionCode, info.buildType),
            DeviceContext(
                info.deviceModel, info.deviceManufacturer, info.deviceArch, info.deviceLocale,
                info.screenHeightPixels, info.screenWidthPixels, info.isSimulator,
            ),
            OsContext(version = info.osVersion, build = info.osBuild, apiLevel = info.apiLevel),
            RuntimeContext(version = info.runtimeVersion),
            TraceContext(
                UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "").take(16),
            ),
        )
        // linkedMapOf keeps the tags in insertion order.
        val tags = linkedMapOf(
            "platform" to "android",
            "OS" to "Android " + info.osVersion,
            "App" to info.appName,
            "AppVersion" to info.appVersion,
            "BundleID" to info.appIdentifier,
            "appVersionMismatch" to "false",
        )
        // idfa and idfv are added only when non-null; the other four extras are always present.
        val extras = buildMap {
            info.idfa?.let { put("idfa", it) }
            info.idfv?.let { put("idfv", it) }
            put("regionFormat", info.regionFormat)
            put("lowPowerModeEnabled", info.lowPowerModeEnabled)
            put("pid", info.pid)
            // Locale.US keeps a dot as decimal separator on any device, e.g. 1.234 gives "1.23
            // milliseconds".
            put("processingTime", String.format(Locale.US, "%.2f milliseconds", processingMillis))
        }
        // Integer division turns the timestamp into whole seconds, e.g. 1,700,000,123,456 ms gives
        // 1,700,000,123.
        return CrashReport(
            eventId = reportId,
            timestamp = timestampMillis / 1000,
            sdk = SdkVersionInfo(),
            exception = ExceptionValues(exceptions),
            threads = threads,
            debugMeta = debugMeta,
            contexts = contexts,
            tags = tags,
            extra = extras,
        )
    }

    /** The first [limit] frames, the most recent calls, emitted oldest first. */
    private fun frames(elements: Array<StackTraceElement>, limit: Int): List<SentryStackFrame> {
        // Example: 120 elements with limit 50 gives count 50 and indices 49 down to 0, so element
        // 0, the innermost call, comes last; an empty array or a limit of zero or less gives an
        // empty list.
        val count = minOf(elements.size, limit)
        return (count - 1 downTo 0).map { index ->
            val element = elements[index]
            // Negative line numbers, which mark unknown or native positions, become null; the
            // native flag is sent only when true, and the last argument flags SDK classes through
            // SdkPackageFilter.
            SentryStackFrame(
                element.methodName,
                element.className,
                element.fileName,
                element.lineNumber.takeIf { it >= 0 },
                if (element.isNativeMethod) true else null,
                SdkPackageFilter.isSdkClass(element.className),
            )
        }
    }

    /**
     * Reads the ReportInput back from writerJob, so it must run after enable has assigned it; it
     * does nothing without a reporter.
     */
    private fun reportAnrs(baseUrl: String) {
        val reporter = anrReporter ?: return
        try {
            val currentWriterJob = writerJob ?: return
            val job = currentWriterJob.job as ReportInput
            // Progress callback handed to the reporter; it ignores both values.
            val callback = { _: Long, _: Long -> }

            // A failure inside the reporter is counted on the reporter's own metrics and treated
            // as zero persisted; the outer catch covers the rest, such as the cast, on this
            // service's metrics.
            val persisted = runCatching {
                reporter.reportAnrs(job, baseUrl, callback)
            }.onFailure { e ->
                MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan failed", e)
                reporter.metrics.recordInternalError(step = "anr_reporter")
            }.getOrDefault(0)

            if (persisted > 0) {
                MolocoLogger.info(TAG, "Persisted $persisted ANR report(s) from ApplicationExitInfo")
            }
        } catch (e: Throwable) {
            MolocoLogger.error(TAG, "ANR scan failed", e)
            metrics.recordInternalError(step = "anr_scan")
        }
    }

    private suspend fun scanPendingReports() {
        // The mere presence of the flag key disables the scan; its value is never read.
        if (configService.flags.containsKey(FLAG_CRASH_REPORTING_INIT_SCAN_DELIVERY_DISABLED)) return
        runCatching {
            // With the send-now flag present, pending reports are sent directly under the app
            // start tag; otherwise the scheduler is asked to enqueue them.
            if (shouldScanOnStart(configService)) {
                sendPendingUseCase.sendAllPending(tag = TRIGGER_APP_START_SCAN)
            } else {
                delivery.enqueuePending()
            }
        }.onFailure { e ->
            MolocoLogger.error(TAG, "Pending crash report scan failed", e)
            metrics.recordInternalError(step = "pending_scan")
        }
    }

    @Suppress("CyclomaticComplexityMetric", "TooGenericExceptionCaught", "SwallowedException")
    private fun buildReport(
        userId: String?,
        userTrackerId: String?,
    ): ReportInput {
        val appInfo = appInfoService()
        val deviceInfo = deviceInfoService.deviceInfo()
        val screenInfo = screenInfoService.screenInfo()

        // FLAG_DEBUGGABLE in the application flags marks a debug build; anything else is reported
        // as release.
        val buildType = if (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            "debug"
        } else {
            "release"
        }

        // The first SUPPORTED_ABIS entry is the device's preferred ABI; an empty string when none
        // is listed.
        val supportedAbi = Build.SUPPORTED_ABIS?.firstOrNull().orEmpty()

        val locale = Locale.getDefault().toString()
        val fingerprint = Build.FINGERPRINT
        val model = Build.MODEL
        val hardware = Build.HARDWARE
        // A match of any listed substring in fingerprint, model or hardware flags an emulator; a
        // null field counts as no match.
        val isEmulator = (
            (fingerprint?.contains("generic") == true ||
                fingerprint?.contains("emulator") == true) ||
                (model?.contains("Emulator") == true ||
                    model?.contains("sdk_gphone") == true) ||
                (hardware?.contains("ranchu") == true ||
                    hardware?.contains("goldfish") == true)
            )

        val display = Build.DISPLAY ?: ""

        val vmVersion = System.getProperty("java.vm.version")
        val country = Locale.getDefault().country

        // Stored as the string "true" or "false"; a missing service or a thrown exception yields
        // "false".
        val powerSaveMode = runCatching {
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            pm?.isPowerSaveMode?.toString() ?: "false"
        }.getOrDefault("false")

        val pid = android.os.Process.myPid().toString()

        // Arguments are positional, so their order must match the ReportInput constructor.
        return ReportInput(
            reportingAppId,
            appInfo.packageName,
            appInfo.appName,
            appInfo.versionName,
            appInfo.versionCode,
            buildType,
            deviceInfo.model,
            deviceInfo.manufacturer,
            supportedAbi,
            locale,
            screenInfo.widthPx,
            screenInfo.heightPx,
            isEmulator,
            deviceInfo.osVersion,
            display,
            deviceInfo.apiLevel,
            vmVersion,
            userId,
            userTrackerId,
            country,
            powerSaveMode,
            pid,
        )
    }

    /** Whether the start sends the pending reports at once instead of handing them to the scheduler. */
    private fun shouldScanOnStart(configService: ConfigService): Boolean =
        configService.flags.containsKey(FLAG_CRASH_REPORTING_INIT_SCAN_SEND_NOW)

    companion object {
        private const val TAG = "CrashReportingService"
        private const val FLAG_CRASH_REPORTING_INIT_SCAN_SEND_NOW = "CrashReportingInitScanSendNow"
        private const val FLAG_CRASH_REPORTING_INIT_SCAN_DELIVERY_DISABLED = "CrashReportingInitScanDeliveryDisabled"
        private const val TRIGGER_APP_START_SCAN = "app_start_scan"

        // True when any frame of the throwable or its causes has a class name starting with the
        // crash package; null gives false, and the walk stops after 20 throwables or at a repeated
        // one, so cyclic cause chains still end.
        fun hasSdkFrame(throwable: Throwable?): Boolean {
            var current: Throwable? = throwable
            var depth = 0
            val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            while (current != null && depth < 20 && seen.add(current)) {
                current.stackTrace.forEach { element ->
                    // Frames belonging to the crash reporter itself
                    if (element.className.startsWith("com.moloco.sdk.internal.error.crash")) return true
                }
                current = current.cause
                depth++
            }
            return false
        }
    }
}
