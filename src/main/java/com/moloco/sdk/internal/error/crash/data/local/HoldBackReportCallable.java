package com.moloco.sdk.internal.error.crash.data.local;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HoldBackReportCallable implements Callable {
    public final io.bidmachine.b.b owner;
    public final long notBeforeMs;
    public final long reportId;

    public HoldBackReportCallable(io.bidmachine.b.b owner, long notBeforeMs, long reportId) {
        this.owner = owner;
        this.notBeforeMs = notBeforeMs;
        this.reportId = reportId;
    }

    /**
     * Binds notBeforeMs to parameter 1 (retryAfter) and reportId to parameter 2 (local_id). It
     * returns Unit, so the updated row count is discarded, unlike DeleteReportsCallable.
     */
    @Override
    public final Object call() {
        io.bidmachine.b.b owner = this.owner;
        SharedSQLiteStatement sharedSQLiteStatement = owner.e;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        statement.bindLong(1, this.notBeforeMs);
        statement.bindLong(2, this.reportId);
        RoomDatabase roomDatabase = owner.a_1;
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Rolls back if the update threw, then releases the statement so the next acquire can
            // reuse it.
            roomDatabase.endTransaction();
            sharedSQLiteStatement.release(statement);
        }
    }
}
