/*
 * SharedSQLiteStatement compiles the SQL from createQuery once and reuses it between acquire and
 * release calls.
 */
package com.moloco.sdk.acm.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The crash report DAO's shared statements; [classId] picks the statement.
 */
internal class DeleteOldestReportsStatement(
    database: RoomDatabase,
    private val classId: Int,
) : SharedSQLiteStatement(database) {
    /**
     * Every id not listed gets the delete of rows created before the first parameter or with
     * attempts at or above the second.
     */
    override fun createQuery(): String = when (classId) {
        7 -> "INSERT INTO crash_reports (eventId, reportJson, crashAppVersion, reportingUrl, createdAt, lastAttemptAt) VALUES (?, ?, ?, ?, ?, ?)"
        // Deletes the N oldest rows by createdAt, with N bound to its one parameter: binding 3
        // removes the three earliest.
        19 -> "DELETE FROM crash_reports WHERE local_id IN (SELECT local_id FROM crash_reports ORDER BY createdAt ASC LIMIT ?)"
        20 -> "UPDATE crash_reports SET attempts = attempts + 1 WHERE local_id = ?"
        21 -> "UPDATE crash_reports SET retryAfter = ? WHERE local_id = ?"
        22 -> "DELETE FROM crash_reports WHERE local_id = ?"
        else -> "DELETE FROM crash_reports WHERE createdAt < ? OR attempts >= ?"
    }
}
