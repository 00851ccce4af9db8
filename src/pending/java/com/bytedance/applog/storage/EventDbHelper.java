/*
 * Provides the SQLite open helper for event storage, naming its event table from the cache config
 * name plus a suffix. Its table set is the map held by the scheduler passed in, so schema creation
 * and upgrades act on whatever tables are registered there. Readable and writable databases come
 * from getOpenHelper().
 */
package com.bytedance.applog.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.applog.AppLogConfig.CacheConfig2;
import com.bytedance.sdk.component.database.DbOpenHelper;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.TuplesKt;

public final class EventDbHelper extends DbOpenHelper implements EventTableProvider {

    public final ConcurrentHashMap<String, ChildHolder> tables;
    public final String tableName;

    public final boolean cypherEnabled;

    @Override
    public int getVersion() {
        // Raising this past 2 needs a matching step beside addCypherColumn, which only handles
        // upgrades from below 2.
        return 2;
    }

    public EventDbHelper(
            Context context,
            ChildScheduler scheduler,
            CacheConfig2 config) {
        super(context);
        this.tableName = "events_" + config.getName() + "_" + TuplesKt.kgy();
        this.cypherEnabled = config.isEncrypted();
        // The scheduler's map object itself is stored, not a copy, so later registrations are seen
        // by createTables and addCypherColumn.
        this.tables = scheduler.tables;
    }


    @Override
    public String getEventTableName() {
        return tableName;
    }

    @Override
    public void createTables(final SQLiteDatabase db) {
        DbUtils.createTables(db, this.tables);
    }


    @Override
    public boolean isCypherEnabled() {
        return cypherEnabled;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getOpenHelper().getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return getOpenHelper().getWritableDatabase();
    }

    @Override
    public String getHelperName() {
        return "AppLoggerDBOpenHelperV2";
    }

    @Override
    public void configureSynchronous(final SQLiteDatabase db) {
        try {
            // NORMAL sync is set only under write-ahead logging; any failure is swallowed and the
            // default mode stays.
            if (db.isWriteAheadLoggingEnabled()) {
                db.execSQL("PRAGMA synchronous = NORMAL;");
            }
        } catch (Exception ignored) {
        }
    }

    // Version 2 added the cypher_type column to every event table.
    @Override
    public void addCypherColumn(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from 1 to 2 alters each registered table and gives its existing rows 0; from
        // 2 nothing runs.
        if (oldVersion < 2) {
            for (final ChildHolder holder : this.tables.values()) {
                db.execSQL("ALTER TABLE " + holder.table.getName()
                        + " ADD COLUMN cypher_type INTEGER DEFAULT 0;");
            }
        }
    }
}
