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
import com.moloco.sdk.internal.error.crash.model.ReportInput
import com.moloco.sdk.internal.services.AdData
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import io.bidmachine.AdRequest
import io.ktor.utils.io.WriterJob
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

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
    private val clock: () -> Long = System::currentTimeMillis
    private val reportingAppId = "YOUR_CRASH_REPORTING_APP_ID"

    private val enableStarted = AtomicBoolean(false)
    private val scanStarted = AtomicBoolean(false)

    @Volatile
    private var writerJob: WriterJob? = null

    /**
     * Idempotent across concurrent callers: only the first call that passes the checks runs setup,
     * and a failed setup re-arms the flag so a later call can retry.
     */
    suspend fun enable(config: CrashReportingConfig) {
        if (!config.enabled) {
            return
        }

        if (config.url.isBlank()) {
            return
        }

        // The config checks come first, so a disabled or blank-URL config never consumes the
        // one-shot flag.
        if (!enableStarted.compareAndSet(false, true)) {
            return
        }

        runCatching {
            val adInfo = adDataService.adData()
            val userId = (adInfo as? AdData.UserIdentity)?.userId
            val userTrackerId = userTrackerService.getUserTrackerId()
            val report = buildReport(
                userId = userId,
                userTrackerId = userTrackerId,
            )

            // The store is initialised before the callbacks and writer are wired, so delivery
            // never reaches an uninitialised database.
            CrashReportDb.init(context)

            CrashDeliveryCallbacks.sendCallback = { sendPendingUseCase }
            CrashDeliveryCallbacks.errorCallback = { delivery }

            // This must be set before reportAnrs, which returns without work while writerJob is
            // null.
            writerJob = WriterJob(2, config.url, report)

            metrics.recordFeatureEnabled(enabled = true)
            MolocoLogger.info(TAG, "Crash reporting enabled — endpoint=${config.url}")
            reportAnrs(config.url)
            // Runs last so that ANR reports persisted just above are included in the pending scan.
            scanPendingReports()
        }.onFailure { e ->
            metrics.recordFeatureEnabled(enabled = false)
            MolocoLogger.error(TAG, "Crash reporting enable failed", e)
            // The flag is reset only on failure, so a successful enable stays one-shot for the
            // process.
            enableStarted.set(false)
        }
    }

    private fun reportAnrs(baseUrl: String) {
        val reporter = anrReporter ?: return
        try {
            // The inner runCatching turns a reporter failure into a count of 0. This outer catch
            // covers errors raised before or around that call, such as the cast below.
            val currentWriterJob = writerJob ?: return
            val job = currentWriterJob.job as ReportInput
            val callback = { clock() }

            val persisted = runCatching {
                reporter.reportAnrs(job, baseUrl, callback)
            }.onFailure { e ->
                MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan failed", e)
                reporter.metrics.recordInternalError(source = "anr_reporter")
            }.getOrDefault(0)

            if (persisted > 0) {
                MolocoLogger.info(TAG, "Persisted $persisted ANR report(s) from ApplicationExitInfo")
            }
        } catch (e: Throwable) {
            MolocoLogger.error(TAG, "ANR scan failed", e)
            metrics.recordInternalError(source = "anr_scan")
        }
    }

    private suspend fun scanPendingReports() {
        // Any value under this key disables the startup scan, because only the key's presence is
        // checked.
        if (configService.flags.containsKey(FLAG_CRASH_REPORTING_INIT_SCAN_DELIVERY_DISABLED)) return
        runCatching {
            // Either sends every pending report now or hands them to the scheduler. Failures are
            // logged and counted, never rethrown.
            if (shouldScanOnStart(configService)) {
                sendPendingUseCase.sendAllPending(trigger = TRIGGER_APP_START_SCAN)
            } else {
                delivery.enqueuePending()
            }
        }.onFailure { e ->
            MolocoLogger.error(TAG, "Pending crash report scan failed", e)
            metrics.recordInternalError(source = "pending_scan")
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

        val buildType = if (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            "debug"
        } else {
            "release"
        }

        // Uses only the primary ABI, or an empty string when the list is missing or empty.
        val supportedAbi = Build.SUPPORTED_ABIS?.firstOrNull().orEmpty()

        val locale = Locale.getDefault().toString()
        val fingerprint = Build.FINGERPRINT
        val model = Build.MODEL
        val hardware = Build.HARDWARE
        // A heuristic that is true if any build property contains a known emulator marker. Null
        // properties count as no match.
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

        // Reads "false" when the service is unavailable or the call throws, so a report is never
        // built without this field.
        val powerSaveMode = runCatching {
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            pm?.isPowerSaveMode?.toString() ?: "false"
        }.getOrDefault("false")

        val pid = android.os.Process.myPid().toString()

        return ReportInput(
            reportingAppId,
            appInfo.packageName,
            appInfo.appName,
            appInfo.versionName,
            appInfo.versionCode,
            buildType,
            deviceInfo.manufacturer,
            deviceInfo.model,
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

    companion object {
        private const val TAG = "CrashReportingService"
        private const val FLAG_CRASH_REPORTING_INIT_SCAN_DELIVERY_DISABLED = "CrashReportingInitScanDeliveryDisabled"
        private const val TRIGGER_APP_START_SCAN = "app_start_scan"

        /**
         * Follows the cause chain for at most 20 throwables. The identity set stops cycles: for A
         * caused by B caused by A, only A and B are scanned.
         */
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
