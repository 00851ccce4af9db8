package com.moloco.sdk.internal.error.crash.data.local;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRangeCallable implements Callable {
    public final io.bidmachine.b.b $owner;
    public final long $fromMs;
    public final long $toMs;

    public DeleteRangeCallable(io.bidmachine.b.b owner, long fromMs, long toMs) {
        this.$owner = owner;
        this.$fromMs = fromMs;
        this.$toMs = toMs;
    }

    /**
     * Binds fromMs to parameter 1 and toMs to parameter 2. It returns Unit, so the deleted row
     * count is discarded, unlike DeleteReportsCallable.
     */
    @Override
    public final Object call() {
        io.bidmachine.b.b owner = this.$owner;
        SharedSQLiteStatement sharedSQLiteStatement = owner.e;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        statement.bindLong(1, this.$fromMs);
        statement.bindLong(2, this.$toMs);
        RoomDatabase roomDatabase = owner.a_1;
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Rolls back if the delete threw, then releases the statement so the next acquire can
            // reuse it.
            roomDatabase.endTransaction();
            sharedSQLiteStatement.release(statement);
        }
    }
}
