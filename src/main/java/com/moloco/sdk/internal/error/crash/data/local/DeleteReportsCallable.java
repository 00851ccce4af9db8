/*
 * Runs the owner's shared statement g with a cutoff time and an attempt limit inside one
 * transaction on the owner's RoomDatabase a_1. The affected row count is the Callable result.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.moloco.sdk.acm.db.DeleteOldestReportsStatement;

import java.util.concurrent.Callable;

public final class DeleteReportsCallable implements Callable {
    public final io.bidmachine.b.b owner;
    public final long cutoffMs;
    public final int maxAttempts;

    public DeleteReportsCallable(io.bidmachine.b.b owner, long cutoffMs, int maxAttempts) {
        this.owner = owner;
        this.cutoffMs = cutoffMs;
        this.maxAttempts = maxAttempts;
    }

    /**
     * Binds the cutoff to parameter 1 and the attempt limit to parameter 2, then returns the number of
     * deleted rows.
     */
    @Override
    public final Object call() {
        io.bidmachine.b.b owner = this.owner;
        SharedSQLiteStatement sharedSQLiteStatement = (DeleteOldestReportsStatement) owner.g;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        statement.bindLong(1, this.cutoffMs);
        statement.bindLong(2, this.maxAttempts);
        RoomDatabase roomDatabase = owner.a_1;
        roomDatabase.beginTransaction();
        try {
            // Boxed because Callable returns Object; zero means no row matched both bound limits.
            Integer deletedRows = Integer.valueOf(statement.executeUpdateDelete());
            roomDatabase.setTransactionSuccessful();
            return deletedRows;
        } finally {
            // Closing the transaction first keeps the statement held until the rollback or commit
            // finishes, and only then is it returned for the next acquire.
            roomDatabase.endTransaction();
            sharedSQLiteStatement.release(statement);
        }
    }
}
