/*
 * Backs the crash_reports Room database at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the table, then hands the
 * resulting configuration to the configured SQLite helper factory. The table, its createdAt index
 * and its column defaults must match CrashReportEntity exactly, because onValidateSchema rebuilds
 * that shape and compares it with what is on disk. reportDao lazily builds one shared accessor per
 * database instance, and clearAllTables empties the table and then compacts the file.
 */
package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class CrashReportDb_Impl : CrashReportDb() {
  /**
   * Volatile so that a thread reading it outside the lock in reportDao sees a fully built instance
   * once another thread has set it.
   */
  @Volatile
  private var _crashReportDao: io.bidmachine.b.b? = null

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 passed to the delegate is the schema version. The hash strings passed after the
    // delegate are compared by Room with the value stored in room_master_table when the file is
    // opened.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `crash_reports` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT NOT NULL, `reportJson` TEXT NOT NULL, `crashAppVersion` TEXT NOT NULL, `reportingUrl` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `attempts` INTEGER NOT NULL DEFAULT 0, `retryAfter` INTEGER NOT NULL DEFAULT 0, `lastAttemptAt` INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crash_reports_createdAt` ON `crash_reports` (`createdAt`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity hash in the fixed row 42 so that a later open can tell whether the
        // schema on disk matches this code. It must equal the first hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '547f3eceacee21c07afe841edb491b6d')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Runs on a destructive migration: it drops the table first and then lets the registered
        // callbacks react to the now empty database.
        db.execSQL("DROP TABLE IF EXISTS `crash_reports`")
        mCallbacks?.let { callbacks ->
          for (callback in callbacks) {
            callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.let { callbacks ->
          for (callback in callbacks) {
            callback.onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // The database handle and the invalidation tracker are set up before the callbacks run, so
        // a callback that queries through Room finds both ready.
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.let { callbacks ->
          for (callback in callbacks) {
            callback.onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsCrashReports: MutableMap<String, TableInfo.Column> = HashMap()
        // The Column arguments are name, type, not-null, primary-key position, default value and
        // origin. local_id has key position 1, and every other column uses 0, meaning it is not
        // part of the key.
        _columnsCrashReports.put("local_id", TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("eventId", TableInfo.Column("eventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("reportJson", TableInfo.Column("reportJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("crashAppVersion", TableInfo.Column("crashAppVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("reportingUrl", TableInfo.Column("reportingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default "0" here must agree with DEFAULT 0 in createAllTables and with defaultValue
        // in CrashReportEntity. If only one of them changes, validation fails and the database
        // will not open.
        _columnsCrashReports.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("retryAfter", TableInfo.Column("retryAfter", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReports.put("lastAttemptAt", TableInfo.Column("lastAttemptAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCrashReports: MutableSet<TableInfo.ForeignKey> = HashSet()
        val _indicesCrashReports: MutableSet<TableInfo.Index> = HashSet()
        // A non-unique ascending index on createdAt, matching the CREATE INDEX statement in
        // createAllTables.
        _indicesCrashReports.add(TableInfo.Index("index_crash_reports_createdAt", false, listOf("createdAt"), listOf("ASC")))
        val _infoCrashReports: TableInfo = TableInfo("crash_reports", _columnsCrashReports, _foreignKeysCrashReports, _indicesCrashReports)
        val _existingCrashReports: TableInfo = TableInfo.read(db, "crash_reports")
        // Any difference between the expected and found table shape, in columns, defaults or
        // indices, makes Room reject the database, using this message that lists both.
        if (!_infoCrashReports.equals(_existingCrashReports)) {
          return RoomOpenHelper.ValidationResult(false, "crash_reports(com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity).\n Expected:\n" + _infoCrashReports + "\n Found:\n" + _existingCrashReports)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "547f3eceacee21c07afe841edb491b6d", "985845ad8db718101749b9b7ff800353")
    // The database file name comes from the Room configuration, and the callback built above
    // drives its creation, migration and validation.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables or views, so crash_reports is the only table tracked for change
    // notifications.
    val _shadowTablesMap: MutableMap<String, String> = HashMap()
    val _viewTables: MutableMap<String, Set<String>> = HashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "crash_reports")
  }

  override fun clearAllTables() {
    // Fails when called on the main thread, because the delete, checkpoint and vacuum do blocking
    // disk work.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `crash_reports`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even if the delete failed, folding the write-ahead log into the main file before
      // compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // Registers the class returned by reportDao with an empty list, meaning it needs no type
    // converters.
    _typeConvertersMap.put(io.bidmachine.b.b::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations or migration specs exist at version 1, so both collections stay empty.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  override fun reportDao(): io.bidmachine.b.b {
    // Double-checked locking: the fast path skips the lock once the accessor exists, and the
    // second null check inside the lock stops two threads from each creating one.
    if (_crashReportDao != null) {
      return _crashReportDao!!
    }
    synchronized(this) {
      if (_crashReportDao == null) {
        _crashReportDao = io.bidmachine.b.b(this)
      }
      return _crashReportDao!!
    }
  }
}
