package com.moloco.sdk.internal.error.crash.data

import androidx.room.RoomSQLiteQuery
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.local.ClearReportCallable
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.CrashReportRecord
import com.moloco.sdk.internal.error.crash.data.local.DeleteReportsCallable
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashReportJson
import io.bidmachine.AdView
import io.ktor.http.execute

/**
 * Local data source for crash reports stored in the crash report Room database.
 */
internal class CrashReportDataSource(
    val databaseHolder: AdView.a,
    private val configProvider: () -> CrashReportingTunables,
) {
    /**
     * Inserts a crash report into the database and returns the new row ID, or null on failure.
     * Before inserting, removes the oldest reports so the stored count stays within the limit.
     */
    fun insertReport(
        report: CrashReport,
        crashAppVersion: String,
        reportingUrl: String,
        persistedAtMs: Long,
    ): Long? {
        val dao = databaseHolder.a
        var localRowId: Long? = null
        // Any failure below, including serialization or database errors, is swallowed here, so the
        // method returns null instead of throwing.
        runCatching {
            val reportJson = CrashReportJson.json.encodeToString(CrashReport.serializer(), report)
            val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM crash_reports", 0)
            val db = dao.a_1
            db.assertNotSuspendingTransaction()
            val cursor = db.query(countQuery, null)
            val count = try {
                // An empty result counts as zero stored reports.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                // Closing and releasing in finally returns the cursor and query even if reading
                // the count throws.
                cursor.close()
                countQuery.release()
            }
            val config = configProvider()
            val maxReports = config.maxStoredReports
            // The extra 1 makes room for the row about to be inserted. With maxStoredReports 50
            // and 50 rows stored, toDelete is 1, leaving 49 before the insert brings the count
            // back to 50.
            val toDelete = count - maxReports + 1
            if (toDelete > 0) {
                db.assertNotSuspendingTransaction()
                val deleteOldest = dao.c
                val statement = deleteOldest.acquire()
                statement.bindLong(1, toDelete.toLong())
                // This transaction covers only the delete; the insert below runs after it ends.
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                    // The statement is released after the transaction has ended, whether the
                    // delete succeeded or threw.
                    deleteOldest.release(statement)
                }
            }
            // localRowId is set only when every earlier step succeeded; otherwise null is
            // returned.
            localRowId = databaseHolder.a(
                report.eventId,
                reportJson,
                crashAppVersion,
                reportingUrl,
                1000 * report.timestamp, // convert to milliseconds
                persistedAtMs,
            )
        }
        return localRowId
    }

    /**
     * Deletes the stored report [reportId] through [ClearReportCallable].
     */
    suspend fun deleteReport(reportId: Long) {
        val dao = databaseHolder.a
        execute(dao.a_1, ClearReportCallable(dao, reportId, 1))
    }

    /**
     * Deletes reports past the configured TTL or delivery attempt limit, then runs the database
     * holder's follow-up step and returns its result.
     */
    suspend fun pruneExpiredReports(currentTimeMs: Long): List<CrashReportRecord> {
        val config = configProvider()
        val dao = databaseHolder.a
        execute(
            dao.a_1,
            DeleteReportsCallable(dao, currentTimeMs - config.reportTtlMs, config.maxDeliveryAttempts),
        )
        return databaseHolder.a()
    }
}
