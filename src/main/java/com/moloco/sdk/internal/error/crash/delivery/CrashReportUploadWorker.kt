package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.DeliveredResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.DroppedResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.RescheduledResult

internal const val INPUT_CRASH_REPORT_ROW_ID = "crash_report_row_id"
internal const val INPUT_CRASH_REPORT_EVENT_ID = "crash_report_event_id"

/**
 * Runs one delivery attempt for a stored crash report and maps its typed
 * [CrashReportDeliveryResult] to a WorkManager result. Delivery only runs when the
 * last-known config enabled it; while that flag is unknown the work is retried, and
 * after [MAX_RUN_ATTEMPTS] runs it fails. Any [Throwable] is logged and handled the same way.
 */
internal class CrashReportUploadWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return try {
            val rowId = inputData.getLong(INPUT_CRASH_REPORT_ROW_ID, NO_ROW_ID)
            val eventId = inputData.getString(INPUT_CRASH_REPORT_EVENT_ID)

            // Best-effort read of the last-known delivery flag; null when it was never
            // stored or could not be read.
            val libraryEnabled: Boolean? = try {
                val prefs = applicationContext.getSharedPreferences(
                    WM_PREFS_NAME,
                    Context.MODE_PRIVATE,
                )
                // getBoolean alone cannot tell an unset key from a stored false, so an unset key
                // stays null and defers instead of stopping.
                if (prefs.contains(KEY_WM_DELIVERY_ENABLED)) {
                    prefs.getBoolean(KEY_WM_DELIVERY_ENABLED, false)
                } else {
                    null
                }
            } catch (e: Throwable) {
                // A failed read counts as unknown, so the work retries rather than failing
                // outright.
                null
            }

            when (libraryEnabled) {
                false -> {
                    MolocoLogger.info(TAG, "Crash report delivery disabled by last-known config — stopping")
                    // Failure ends the work; WorkManager does not retry it.
                    Result.failure()
                }
                null -> {
                    MolocoLogger.info(TAG, "Crash report delivery deferred — config not yet known")
                    // runAttemptCount counts earlier runs from 0, so the run after ten retries
                    // fails instead of retrying again.
                    if (runAttemptCount >= MAX_RUN_ATTEMPTS) Result.failure() else Result.retry()
                }
                else -> {
                    // Work without input can never deliver anything, so finish instead of
                    // retrying.
                    if (rowId == NO_ROW_ID || eventId == null) return Result.success()
                    val sender = CrashDeliveryCallbacks.sendCallback(applicationContext) as PendingCrashReportSender
                    when (val outcome = sender.sendAndNotify(rowId, "workmanager")) {
                        is DeliveredResult -> Result.success()
                        is DroppedResult -> {
                            MolocoLogger.info(TAG, "Crash report dropped: ${outcome.reason}")
                            Result.success()
                        }
                        is RescheduledResult -> scheduleUpload(rowId, outcome.nextRowId, eventId)
                    }
                }
            }
        } catch (e: Throwable) {
            MolocoLogger.error(TAG, "Crash report delivery attempt failed", e)
            if (runAttemptCount >= MAX_RUN_ATTEMPTS) Result.failure() else Result.retry()
        }
    }

    /**
     * Example: delayUntil = now + 60_000 enqueues a job delayed 60_000 ms and returns success.
     */
    private fun scheduleUpload(rowId: Long, delayUntil: Long?, eventId: String): Result {
        val now = System.currentTimeMillis()
        // A missing or already passed time falls back to a backoff retry of this same work.
        return if (delayUntil == null || delayUntil <= now) {
            Result.retry()
        } else {
            // Enqueue a fresh delayed job for the requested time under the same unique work name.
            (CrashDeliveryCallbacks.errorCallback(applicationContext) as CrashReportScheduler)
                .enqueueDelivery(
                    rowId = rowId,
                    delayMillis = delayUntil - now,
                    eventId = eventId,
                    existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
                )
            // Under APPEND_OR_REPLACE, work appended behind a failed run would fail with it, so
            // this run must succeed.
            Result.success()
        }
    }

    companion object {
        private const val TAG = "CrashReportUploadWorker"
        private const val NO_ROW_ID = -1L
        private const val MAX_RUN_ATTEMPTS = 10
        private const val WM_PREFS_NAME = "moloco_crash_reporting"
        private const val KEY_WM_DELIVERY_ENABLED = "wm_delivery_enabled"
    }
}
