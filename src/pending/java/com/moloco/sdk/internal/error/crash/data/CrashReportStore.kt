/*
 * Stores crash reports through storage a and its dao b, with each report serialized to JSON before
 * it is inserted. save counts the existing rows and deletes the surplus inside a transaction so
 * the new row fits under maxStoredEvents, then inserts the row. Any throwable during save returns
 * null. deleteReport and deleteExpiredReports run their callables on the dao's database through
 * kotlin.execute and suspend until those finish. tunables is read again on every call, so config
 * changes take effect on the next operation.
 */
package com.moloco.sdk.internal.error.crash.data

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

import com.moloco.sdk.acm.db.DeleteReportStatement
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.DeleteExpiredReportsCallable
import com.moloco.sdk.internal.error.crash.data.local.DeleteReportsCallable
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashReportJsonFormat
import com.moloco.sdk.internal.error.crash.CrashConfig

import io.bidmachine.b.b
import io.bidmachine.b.b.a

/**
 * Local Room-based storage for crash reports with FIFO eviction.
 *
 * Wraps [a] to expose insert/delete/delete-expired
 * operations and encapsulates JSON serialization.
 */
internal class CrashReportStore(
    val storage: a,
    val tunables: () -> CrashConfig,
) {

    /**
     * Save a crash report to local storage. Evicts oldest entries if over maxStoredEvents.
     *
     * @return the row ID of the inserted entry, or null if the insert failed
     */
    fun save(
        report: CrashReport,
        adContextId: String?,
        impressionId: String?,
        persistedAt: Long,
    ): Long? {
        val dao = storage.a as b
        return try {
            val reportJson = CrashReportJsonFormat.json.encodeToString(
                CrashReport.serializer(),
                report,
            )

            val query = RoomSQLiteQuery.acquire(0, "SELECT COUNT(*) FROM crash_reports")
            val countDb: RoomDatabase = dao.a as CrashReportDb_Impl
            // Room check that this blocking query isn't issued inside a suspending transaction on
            // the current thread.
            countDb.assertNotSuspendingTransaction()
            val cursor: Cursor = countDb.query(query, null)
            val count = try {
                // An empty cursor counts as zero rows.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                // Closing the cursor and releasing the query back to Room's pool in finally frees
                // them even when getInt throws.
                cursor.close()
                query.release()
            }

            // FIFO eviction: keep at most (maxStoredEvents - 1) old entries to make room
            val overflow = count - tunables().maxStoredEvents + 1
            // Example: maxStoredEvents 10 and count 10 give overflow 1, so one row is deleted.
            // Count 4 gives -5, so nothing is deleted.
            if (overflow > 0) {
                val deleteDb: RoomDatabase = dao.a as CrashReportDb_Impl
                deleteDb.assertNotSuspendingTransaction()
                val deleteStatement: SharedSQLiteStatement = dao.c as DeleteReportStatement
                val statement: SupportSQLiteStatement = deleteStatement.acquire()
                // Binds the statement's single parameter to the number of rows to remove.
                statement.bindLong(1, overflow.toLong())
                // The delete commits only if setTransactionSuccessful is reached. Otherwise
                // endTransaction rolls it back.
                deleteDb.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    deleteDb.setTransactionSuccessful()
                } finally {
                    deleteDb.endTransaction()
                    // Returns the shared statement to its pool so the next eviction can reuse it.
                    deleteStatement.release(statement)
                }
            }

            // The report timestamp is stored scaled by 1000, so 5 becomes 5000. The returned value
            // is this call's result.
            storage.a(
                report.eventId,
                reportJson,
                adContextId,
                impressionId,
                1000 * report.timestamp,
                persistedAt,
            )
        } catch (e: Throwable) {
            // Covers serialization, count, eviction and insert failures alike. Rows already
            // deleted by a committed eviction stay deleted.
            null
        }
    }

    /** Delete the stored report identified by [id]. */
    suspend fun deleteReport(id: Long) {
        val dao = storage.a as b
        kotlin.execute(dao.a as CrashReportDb_Impl, DeleteReportsCallable(dao, id, 1))
    }

    /**
     * Delete reports older than [now] minus [CrashConfig.eventTtlMs], then return
     * the result of the storage's follow-up call.
     */
    suspend fun deleteExpiredReports(now: Long): Any? {
        val config = tunables()
        // Example: now 10000 and eventTtlMs 3000 give a cutoff of 7000. expiryLimit is passed
        // along to bound the callable.
        val cutoff = now - config.eventTtlMs
        val dao = storage.a as b
        kotlin.execute(
            dao.a as CrashReportDb_Impl,
            DeleteExpiredReportsCallable(dao, cutoff, config.expiryLimit),
        )
        // Runs only after the expiry delete has completed.
        return storage.a()
    }

}
