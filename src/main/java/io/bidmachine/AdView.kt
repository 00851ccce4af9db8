/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.AdView: AdView.a holds the crash
 * report DAO and stores and reads the reports. Only the members the callers use.
 */
package io.bidmachine

import androidx.room.RoomSQLiteQuery
import com.moloco.sdk.internal.error.crash.data.local.CrashReportQueryCallable
import com.moloco.sdk.internal.error.crash.data.local.CrashReportRecord

internal class AdView {
    internal class a(@JvmField val a: b.b) {
        val dao: b.b get() = a

        /** Inserts a report and returns its row id. */
        fun a(
            eventId: String,
            reportJson: String,
            crashAppVersion: String,
            reportingUrl: String,
            crashTimestampMs: Long,
            persistedAtMs: Long,
        ): Long {
            val statement = a.b.acquire()
            statement.bindString(1, eventId)
            statement.bindString(2, reportJson)
            statement.bindString(3, crashAppVersion)
            statement.bindString(4, reportingUrl)
            statement.bindLong(5, crashTimestampMs)
            statement.bindLong(6, persistedAtMs)
            a.a_1.beginTransaction()
            try {
                val rowId = statement.executeInsert()
                a.a_1.setTransactionSuccessful()
                return rowId
            } finally {
                a.a_1.endTransaction()
                a.b.release(statement)
            }
        }

        /** The stored reports, oldest crash first. */
        @Suppress("UNCHECKED_CAST")
        fun a(): List<CrashReportRecord> =
            CrashReportQueryCallable(a, RoomSQLiteQuery.acquire("$SELECT_REPORTS ORDER BY createdAt ASC", 0), 1)
                .call() as List<CrashReportRecord>

        /** The report stored under [id], or null. */
        fun findReport(id: Long): CrashReportRecord? {
            val query = RoomSQLiteQuery.acquire("$SELECT_REPORTS WHERE local_id = ?", 1)
            query.bindLong(1, id)
            return CrashReportQueryCallable(a, query, 0).call() as CrashReportRecord?
        }

        private companion object {
            const val SELECT_REPORTS = "SELECT local_id AS id, eventId AS event_id, reportJson AS report_json, " +
                "crashAppVersion AS crash_app_version, reportingUrl AS reporting_url, createdAt AS crash_timestamp_ms, " +
                "attempts AS attempt_count, retryAfter AS not_before_ms, lastAttemptAt AS created_at_ms FROM crash_reports"
        }
    }
}
