/*
 * Runs a prepared Room query against the crash report database and maps each row into a
 * CrashReportRecord. Variant 0 returns only the first row, or null, while any other variant
 * returns a list of every row. Both paths look up all nine columns by name before reading, then
 * build records with the same column-to-argument mapping. The cursor is closed and the query
 * released on every exit, including exceptions, so an instance holds one query for one call.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.moloco.sdk.acm.CursorUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CrashReportQueryCallable implements Callable {

    // 0: read a single record, otherwise: read all records
    public final int classId;
    /**
     * Its field a must hold a CrashReportDb_Impl, since call casts it to that type before
     * querying.
     */
    public final io.bidmachine.b.b database;
    /**
     * Call releases this query after reading, on either path, so each call uses it up.
     */
    public final RoomSQLiteQuery query;

    public CrashReportQueryCallable(io.bidmachine.b.b database, RoomSQLiteQuery query, int variant) {
        this.classId = variant;
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        int variant = this.classId;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        switch (variant) {
            case 0: {
                RoomDatabase db = this.database.a_1;
                // No cancellation signal is passed, so the query runs to completion once started.
                Cursor cursor = db.query(roomSQLiteQuery, null);
                try {
                    // Indices are resolved by column name, so the order of columns in the query's
                    // SELECT does not affect which value lands in which record field.
                    int idIndex = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                    int eventIdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "event_id");
                    int reportJsonIndex = CursorUtils.getColumnIndexOrThrow(cursor, "report_json");
                    int appVersionIndex = CursorUtils.getColumnIndexOrThrow(cursor, "crash_app_version");
                    int reportingUrlIndex = CursorUtils.getColumnIndexOrThrow(cursor, "reporting_url");
                    int timestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "crash_timestamp_ms");
                    int attemptCountIndex = CursorUtils.getColumnIndexOrThrow(cursor, "attempt_count");
                    int notBeforeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "not_before_ms");
                    int createdAtIndex = CursorUtils.getColumnIndexOrThrow(cursor, "created_at_ms");
                    CrashReportRecord crashReportRecord = null;
                    // Only the first row is read; further rows are ignored, and an empty result
                    // leaves the record null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        // Text columns are checked for SQL NULL and kept as Java null, while the
                        // numeric columns are read without such a check.
                        String eventId = cursor.isNull(eventIdIndex) ? null : cursor.getString(eventIdIndex);
                        String reportJson = cursor.isNull(reportJsonIndex) ? null : cursor.getString(reportJsonIndex);
                        String appVersion = cursor.isNull(appVersionIndex) ? null : cursor.getString(appVersionIndex);
                        String reportingUrl = cursor.isNull(reportingUrlIndex) ? null : cursor.getString(reportingUrlIndex);
                        // Arguments follow the record constructor's order: id, event ID, JSON, app
                        // version, URL, crash timestamp, attempt count, not-before time, creation
                        // time.
                        crashReportRecord = new CrashReportRecord(id, eventId, reportJson, appVersion, reportingUrl, cursor.getLong(timestampIndex), cursor.getInt(attemptCountIndex), cursor.getLong(notBeforeIndex), cursor.getLong(createdAtIndex));
                    }
                    return crashReportRecord;
                } finally {
                    // Runs on both return and exception: the cursor is closed first, then the
                    // query is released.
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            default: {
                RoomDatabase db = this.database.a_1;
                Cursor cursor = db.query(roomSQLiteQuery, null);
                try {
                    int idIndex = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                    int eventIdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "event_id");
                    int reportJsonIndex = CursorUtils.getColumnIndexOrThrow(cursor, "report_json");
                    int appVersionIndex = CursorUtils.getColumnIndexOrThrow(cursor, "crash_app_version");
                    int reportingUrlIndex = CursorUtils.getColumnIndexOrThrow(cursor, "reporting_url");
                    int timestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "crash_timestamp_ms");
                    int attemptCountIndex = CursorUtils.getColumnIndexOrThrow(cursor, "attempt_count");
                    int notBeforeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "not_before_ms");
                    int createdAtIndex = CursorUtils.getColumnIndexOrThrow(cursor, "created_at_ms");
                    // The list is presized to the cursor's row count, so for 3 rows it starts with
                    // capacity 3 and never grows while filling.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // A fresh cursor starts before the first row, so moveToNext visits every row;
                    // an empty result yields an empty list, never null.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String eventId = cursor.isNull(eventIdIndex) ? null : cursor.getString(eventIdIndex);
                        String reportJson = cursor.isNull(reportJsonIndex) ? null : cursor.getString(reportJsonIndex);
                        String appVersion = cursor.isNull(appVersionIndex) ? null : cursor.getString(appVersionIndex);
                        String reportingUrl = cursor.isNull(reportingUrlIndex) ? null : cursor.getString(reportingUrlIndex);
                        long crashTimestampMs = cursor.getLong(timestampIndex);
                        int attemptCount = cursor.getInt(attemptCountIndex);
                        long notBeforeMs = cursor.getLong(notBeforeIndex);
                        long createdAtMs = cursor.getLong(createdAtIndex);
                        arrayList.add(new CrashReportRecord(id, eventId, reportJson, appVersion, reportingUrl, crashTimestampMs, attemptCount, notBeforeMs, createdAtMs));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
        }
    }
}
