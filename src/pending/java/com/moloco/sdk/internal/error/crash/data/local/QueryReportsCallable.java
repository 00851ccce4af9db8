/*
 * Runs a prepared RoomSQLiteQuery on the owner's database and maps result rows into
 * CrashReportEntity objects. $r8$classId picks the result shape: 0 returns the first row or null,
 * and any other value returns an ArrayList of every row in cursor order. Both paths locate the
 * same nine columns by name and map them the same way. Both close the cursor and release the query
 * in a finally block, so each instance's query is spent after one call.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import android.database.Cursor;

import androidx.core.os.BundleKt;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryReportsCallable implements Callable {
    public final int $r8$classId;
    public final io.bidmachine.b$b dao;
    public final RoomSQLiteQuery query;

    public QueryReportsCallable(io.bidmachine.b$b dao, RoomSQLiteQuery query, int classId) {
        this.$r8$classId = classId;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Scratch variables shared by both branches for the four nullable text columns; each is
        // reassigned for every row before use.
        String eventId;
        String reportJson;
        String crashAppVersion;
        String reportingUrl;
        int classId = this.$r8$classId;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        io.bidmachine.b$b owner = this.dao;
        switch (classId) {
            case 0:
                // First matching row, or null when there is none.
                RoomDatabase roomDatabase = (CrashReportDb_Impl) owner.a;
                // The null cancellation signal means the query cannot be cancelled once it starts.
                Cursor query = roomDatabase.query(roomSQLiteQuery, null);
                try {
                    // Columns are found by name, so the order in which the SELECT lists them does
                    // not matter, but all nine must be present.
                    int columnIndexOrThrow = BundleKt.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = BundleKt.getColumnIndexOrThrow(query, "event_id");
                    int columnIndexOrThrow3 = BundleKt.getColumnIndexOrThrow(query, "report_json");
                    int columnIndexOrThrow4 = BundleKt.getColumnIndexOrThrow(query, "crash_app_version");
                    int columnIndexOrThrow5 = BundleKt.getColumnIndexOrThrow(query, "reporting_url");
                    int columnIndexOrThrow6 = BundleKt.getColumnIndexOrThrow(query, "crash_timestamp_ms");
                    int columnIndexOrThrow7 = BundleKt.getColumnIndexOrThrow(query, "attempt_count");
                    int columnIndexOrThrow8 = BundleKt.getColumnIndexOrThrow(query, "not_before_ms");
                    int columnIndexOrThrow9 = BundleKt.getColumnIndexOrThrow(query, "created_at_ms");
                    CrashReportEntity crashReportEntity = null;
                    // moveToFirst returns false on an empty result, which leaves crashReportEntity
                    // null; any rows after the first are ignored.
                    if (query.moveToFirst()) {
                        long id = query.getLong(columnIndexOrThrow);
                        // isNull is checked first so that a SQL NULL text value becomes a Java
                        // null.
                        if (query.isNull(columnIndexOrThrow2)) {
                            eventId = null;
                        } else {
                            eventId = query.getString(columnIndexOrThrow2);
                        }
                        if (query.isNull(columnIndexOrThrow3)) {
                            reportJson = null;
                        } else {
                            reportJson = query.getString(columnIndexOrThrow3);
                        }
                        if (query.isNull(columnIndexOrThrow4)) {
                            crashAppVersion = null;
                        } else {
                            crashAppVersion = query.getString(columnIndexOrThrow4);
                        }
                        if (query.isNull(columnIndexOrThrow5)) {
                            reportingUrl = null;
                        } else {
                            reportingUrl = query.getString(columnIndexOrThrow5);
                        }
                        // Constructor order is id, event_id, report_json, crash_app_version,
                        // reporting_url, then crash_timestamp_ms, attempt_count, not_before_ms and
                        // created_at_ms. The four numeric columns are read directly with getLong
                        // or getInt.
                        crashReportEntity = new CrashReportEntity(id, eventId, reportJson, crashAppVersion, reportingUrl, query.getLong(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9));
                    }
                    return crashReportEntity;
                } finally {
                    // Runs on every exit, including a null result and an exception thrown while
                    // mapping, so the cursor is closed and the query is returned to Room.
                    query.close();
                    roomSQLiteQuery.release();
                }
            // Any classId other than 0 lands here, so an unexpected value yields a list rather
            // than an error.
            default:
                RoomDatabase roomDatabase2 = (CrashReportDb_Impl) owner.a;
                Cursor query2 = roomDatabase2.query(roomSQLiteQuery, null);
                try {
                    int columnIndexOrThrow10 = BundleKt.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow11 = BundleKt.getColumnIndexOrThrow(query2, "event_id");
                    int columnIndexOrThrow12 = BundleKt.getColumnIndexOrThrow(query2, "report_json");
                    int columnIndexOrThrow13 = BundleKt.getColumnIndexOrThrow(query2, "crash_app_version");
                    int columnIndexOrThrow14 = BundleKt.getColumnIndexOrThrow(query2, "reporting_url");
                    int columnIndexOrThrow15 = BundleKt.getColumnIndexOrThrow(query2, "crash_timestamp_ms");
                    int columnIndexOrThrow16 = BundleKt.getColumnIndexOrThrow(query2, "attempt_count");
                    int columnIndexOrThrow17 = BundleKt.getColumnIndexOrThrow(query2, "not_before_ms");
                    int columnIndexOrThrow18 = BundleKt.getColumnIndexOrThrow(query2, "created_at_ms");
                    // Presized from getCount. An empty result yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    // A fresh cursor sits before the first row, so moveToNext visits each row
                    // exactly once, in the order the query returned them.
                    while (query2.moveToNext()) {
                        long id = query2.getLong(columnIndexOrThrow10);
                        if (query2.isNull(columnIndexOrThrow11)) {
                            eventId = null;
                        } else {
                            eventId = query2.getString(columnIndexOrThrow11);
                        }
                        if (query2.isNull(columnIndexOrThrow12)) {
                            reportJson = null;
                        } else {
                            reportJson = query2.getString(columnIndexOrThrow12);
                        }
                        if (query2.isNull(columnIndexOrThrow13)) {
                            crashAppVersion = null;
                        } else {
                            crashAppVersion = query2.getString(columnIndexOrThrow13);
                        }
                        if (query2.isNull(columnIndexOrThrow14)) {
                            reportingUrl = null;
                        } else {
                            reportingUrl = query2.getString(columnIndexOrThrow14);
                        }
                        // Built the same way as in the single-row branch; for example, a row with
                        // a NULL event_id gives an entity whose eventId is null while its other
                        // fields are filled.
                        CrashReportEntity crashReportEntity2 = new CrashReportEntity(id, eventId, reportJson, crashAppVersion, reportingUrl, query2.getLong(columnIndexOrThrow15), query2.getInt(columnIndexOrThrow16), query2.getLong(columnIndexOrThrow17), query2.getLong(columnIndexOrThrow18));
                        arrayList.add(crashReportEntity2);
                    }
                    return arrayList;
                } finally {
                    // Same cleanup as the single-row branch, so the list is returned only after
                    // the cursor is closed.
                    query2.close();
                    roomSQLiteQuery.release();
                }
        }
    }
}
