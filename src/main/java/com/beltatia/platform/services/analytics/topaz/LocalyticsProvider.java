/*
 * Reads the legacy per-app-key SQLite file lazily and read-only. getInstance keeps one provider
 * per key for the life of the process. query opens the database on its first call that finds the
 * file, then reuses that handle for later queries.
 */
package com.beltatia.platform.services.analytics.topaz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only access to the legacy analytics database kept for one app key. Queries answer null
 * when the database does not exist on this device.
 */
public class LocalyticsProvider {
    /**
     * Keyed by app key and guarded by the class lock that getInstance takes.
     */
    private static final Map<String, LocalyticsProvider> INSTANCES = new HashMap<>();

    private final File databaseFile;
    private SQLiteDatabase database;

    private LocalyticsProvider(File databaseFile) {
        this.databaseFile = databaseFile;
    }

    public static synchronized LocalyticsProvider getInstance(Context context, String appKey) {
        LocalyticsProvider provider = INSTANCES.get(appKey);
        if (provider == null) {
            provider = new LocalyticsProvider(context.getDatabasePath("localytics_" + appKey + ".sqlite"));
            INSTANCES.put(appKey, provider);
        }
        return provider;
    }

    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (database == null) {
            if (!databaseFile.exists()) {
                // The handle stays null here, so a later query checks for the file again.
                return null;
            }
            database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        // No grouping or having clause is used. The returned cursor is handed to the caller.
        return database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }
}
