/*
 * Runs one of three single-step jobs chosen by $r8$classId, each keyed by the same long value.
 * Cases 0 and 1 bind value as parameter 1 of a shared statement held by the owner, run it inside a
 * transaction on the owner's RoomDatabase a_1, and return Unit. The default case sends an
 * analytics bundle instead of touching SQL and returns null.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import android.os.Bundle;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;

import com.moloco.sdk.acm.db.DeleteOldestReportsStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * The type of target depends on classId. Cases 0 and 1 expect io.bidmachine.b.b and the default
 * case expects a CrashlyticsController; a mismatched pair fails with ClassCastException in call.
 */
public final class ClearReportCallable implements Callable {
    public final int $r8$classId;
    public final Object target;
    public final long value;

    public ClearReportCallable(Object target, long value, int classId) {
        this.$r8$classId = classId;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object call() {
        int classId = this.$r8$classId;
        switch (classId) {
            case 0:
                SharedSQLiteStatement sharedSQLiteStatement = (DeleteOldestReportsStatement) ((io.bidmachine.b.b) this.target).d_3;
                // acquire hands out the owner's shared compiled statement; the finally block must
                // release it, or later callers cannot reuse it.
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, this.value);
                io.bidmachine.b.b owner = (io.bidmachine.b.b) this.target;
                RoomDatabase roomDatabase = owner.a_1;
                // Binding happens before the transaction opens. If executeUpdateDelete throws,
                // setTransactionSuccessful is skipped, so endTransaction rolls the change back.
                roomDatabase.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs before release, so the statement goes back to the pool
                    // only after the transaction is closed.
                    roomDatabase.endTransaction();
                    sharedSQLiteStatement.release(statement);
                }
            // Same sequence as case 0 but on statement f. The row count is discarded here too.
            case 1:
                SharedSQLiteStatement sharedSQLiteStatement2 = ((io.bidmachine.b.b) this.target).f;
                SupportSQLiteStatement statement2 = sharedSQLiteStatement2.acquire();
                statement2.bindLong(1, this.value);
                io.bidmachine.b.b owner2 = (io.bidmachine.b.b) this.target;
                RoomDatabase roomDatabase2 = owner2.a_1;
                roomDatabase2.beginTransaction();
                try {
                    statement2.executeUpdateDelete();
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                    sharedSQLiteStatement2.release(statement2);
                }
            default:
                // Logs a fatal crash event with the given timestamp.
                Bundle bundle = new Bundle();
                // fatal is written as the int 1, not a boolean, and value serves as the timestamp
                // rather than as a SQL parameter.
                bundle.putInt("fatal", 1);
                bundle.putLong("timestamp", this.value);
                ((CrashlyticsController) this.target).analyticsEventLogger.logEvent(bundle);
                return null;
        }
    }
}
