/*
 * Turns stored crash reports into WorkManager jobs that run CrashReportUploadWorker once a network
 * connection is available. enqueuePending asks the repository for reports as of the current time
 * and passes each one to enqueueDelivery. enqueueDelivery builds a one-time request carrying the
 * row id and event id, and registers it under a name made of a fixed prefix plus the event id, so
 * every report with the same event id shares one unique work chain. Exceptions from
 * enqueueDelivery are logged and not rethrown.
 */
package com.moloco.sdk.internal.error.crash.delivery

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import java.util.concurrent.TimeUnit

/**
 * Schedules crash-report delivery as unique WorkManager work, one unique work name per event id.
 */
internal class CrashReportScheduler(
    private val transport: PersistentTransport,
    private val repository: CrashReportDataSource,
) {

    /**
     * Read once for the repository query and again for each report's delay, so later reports
     * measure their delay against a slightly later time.
     */
    private val clock: () -> Long = System::currentTimeMillis

    /**
     * Enqueues delivery for every report the repository returns for the current time, each
     * delayed until its [firstSeenMillis] time; overdue reports are enqueued without delay.
     */
    suspend fun enqueuePending() {
        val now = clock()
        // The report's timestamp is passed as the row id. A firstSeenMillis 5,000 ms ahead of the
        // clock gives a 5,000 ms delay, and one already past is clamped to 0.
        repository.pruneExpiredReports(now).forEach { report ->
            enqueueDelivery(
                rowId = report.timestamp,
                delayMillis = (report.firstSeenMillis - clock()).coerceAtLeast(0L),
                eventId = report.eventId,
                existingWorkPolicy = ExistingWorkPolicy.KEEP,
            )
        }
    }

    /**
     * Under KEEP, a repeat call for an event id whose work is still pending or running is ignored.
     * The worker passes APPEND_OR_REPLACE instead, to chain a new delayed job after the current
     * one.
     */
    fun enqueueDelivery(
        rowId: Long,
        delayMillis: Long,
        eventId: String,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP,
    ) {
        try {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Exponential backoff starting at 30 s applies whenever the worker returns retry.
            val request = OneTimeWorkRequestBuilder<CrashReportUploadWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_DELAY_MS, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        INPUT_CRASH_REPORT_ROW_ID to rowId,
                        INPUT_CRASH_REPORT_EVENT_ID to eventId,
                    ),
                )
                .apply {
                    // With no delay set, the request runs as soon as the network constraint is
                    // met.
                    if (delayMillis > 0L) {
                        setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                    }
                }
                .build()
            // Event id "abc" gives the work name "moloco_crash_report_abc".
            val uniqueWorkName = DELIVERY_WORK_NAME_PREFIX + eventId
            transport.workManager.enqueueUniqueWork(
                uniqueWorkName,
                existingWorkPolicy,
                listOf(request),
            )
        } catch (t: Throwable) {
            // The error is only logged, so this call schedules nothing.
            MolocoLogger.error(TAG, "Failed to enqueue crash report delivery", t)
        }
    }

    private companion object {
        const val TAG = "CrashReportDelivery"
        const val BACKOFF_DELAY_MS = 30_000L
        const val DELIVERY_WORK_NAME_PREFIX = "moloco_crash_report_"
    }
}
