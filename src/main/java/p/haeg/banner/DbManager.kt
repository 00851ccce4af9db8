/*
 * Opens the SDK's SQLite database as a process-wide singleton and runs DbQuery objects against it.
 * create must run before getInstance, which otherwise throws. Each public method wraps its work in
 * guarded. Any exception is logged through ErrorLogger and turned into a fallback (NOT_INSERTED,
 * 0, null or an empty list) instead of reaching the caller. Reads go through cursor, which uses
 * the query's raw SQL when it has some, else a table query built from its selection, order and
 * limit.
 */
package p.haeg.banner

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import p.haeg.adnetworks.CursorMapper
import p.haeg.adnetworks.ErrorLogger

/**
 * The SDK's SQLite database: the abnormal ads it recorded and their per-group counts, and the ads it
 * could not monitor (uan_table, one row a failure kind with its count). Made once by
 * LocalStore.initialize. Written from its callers.
 */
class DbManager private constructor(context: Context) : SQLiteOpenHelper(context, "mibefen_engine.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE abnormal_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, puuid TEXT, iuuid TEXT, cid TEXT, uid TEXT, " +
                "adt INTEGER, adf INTEGER, adfc INTEGER, ab INTEGER, anv TEXT, clicked INTEGER, closed INTEGER, killed INTEGER, " +
                "blocked INTEGER, blocked_triggers TEXT, clicks INTEGER, duration INTEGER, dt INTEGER, et INTEGER, " +
                "rt INTEGER, bt INTEGER, st INTEGER, nads INTEGER, cts TEXT)"
        )
        db.execSQL(
            "CREATE TABLE abnormal_agg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, guuid TEXT, cid TEXT, uid TEXT, " +
                "adt INTEGER, adf INTEGER, adfc INTEGER, ads INTEGER, last_seen INTEGER, previous_seen INTEGER)"
        )
        db.execSQL("CREATE TABLE uan_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, fr TEXT, desc TEXT, p_a_f TEXT, an_ver TEXT, an TEXT, quantity INTEGER, ts INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Writes the values: over the rows the query matches, if any (UPDATED), else as a new row. */
    fun insert(query: DbQuery): InsertResult = guarded(InsertResult.NOT_INSERTED) {
        val selection = query.selection()
        // The update runs first: if the selection matches at least one row, those rows are
        // overwritten and nothing is inserted. A null selection, or no match, falls through to
        // insert. table!! throws when the query has no table, and guarded turns that into
        // NOT_INSERTED.
        if (selection != null && writableDatabase.update(query.table!!, query.values, selection, query.selectionArgs) > 0) {
            InsertResult.UPDATED
        } else {
            val id = writableDatabase.insert(query.table, null, query.values)
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
            if (id == -1L) InsertResult.NOT_INSERTED else InsertResult.INSERTED
        }
    }

    /** Updates the matching rows; with an order and a limit, only the first that many of them. */
    fun update(query: DbQuery): Int = guarded(0) {
        val selection = query.selection()
        if (query.limitText() == null) {
            writableDatabase.update(query.table!!, query.values, selection, query.selectionArgs)
        } else {
            // SQLiteDatabase.update takes no ORDER BY or LIMIT, so the rows are picked by a
            // subquery on _id. Example: table uan_table, selection fr = ?, no field and limit 5
            // give _id IN (SELECT _id FROM uan_table WHERE fr = ? ORDER BY _id LIMIT 5).
            val where = selection?.let { " WHERE $it" }.orEmpty()
            writableDatabase.update(
                query.table!!, query.values,
                "_id IN (SELECT _id FROM ${query.table}$where ORDER BY ${query.order() ?: "_id"} LIMIT ${query.limitText()})",
                query.selectionArgs,
            )
        }
    }

    fun delete(query: DbQuery): Int = guarded(0) { writableDatabase.delete(query.table!!, query.selection(), query.selectionArgs) }

    fun <T> queryOne(query: DbQuery, mapper: CursorMapper<T>): T? = guarded(null) {
        // Only the first row is mapped, and use closes the cursor even if the mapper throws.
        cursor(query).use { if (it.moveToFirst()) mapper.fromCursor(it) else null }
    }

    fun <T> queryList(query: DbQuery, mapper: CursorMapper<T>): List<T> = guarded(emptyList()) {
        cursor(query).use { cursor ->
            val rows = ArrayList<T>()
            // Rows for which the mapper returns null are skipped.
            while (cursor.moveToNext()) mapper.fromCursor(cursor)?.let { rows.add(it) }
            rows
        }
    }

    private fun cursor(query: DbQuery): Cursor =
        if (query.sql != null) {
            readableDatabase.rawQuery(query.sql, query.selectionArgs)
        } else {
            readableDatabase.query(query.table!!, null, query.selection(), query.selectionArgs, null, null, query.order(), query.limitText())
        }

    private inline fun <R> guarded(fallback: R, block: () -> R): R = try {
        block()
    } catch (e: Exception) {
        ErrorLogger.log(e)
        fallback
    }

    companion object {
        @Volatile
        private var instance: DbManager? = null

        @JvmStatic
        fun create(context: Context): DbManager = instance ?: synchronized(this) {
            instance ?: DbManager(context.applicationContext ?: context).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): DbManager = instance!!
    }
}
