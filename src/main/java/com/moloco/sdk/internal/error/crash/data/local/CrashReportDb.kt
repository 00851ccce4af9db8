/*
 * Room database type whose dao b backs crash report storage.
 */
package com.moloco.sdk.internal.error.crash.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

import io.bidmachine.b.b

/**
 * Local Room database for persisting crash report metadata and JSON payloads.
 *
 * Holds a single shared instance.
 */
internal abstract class CrashReportDb : RoomDatabase() {
    abstract fun reportDao(): b

    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads that read it.
         */
        @Volatile
        @JvmField
        var INSTANCE: CrashReportDb? = null

        /**
         * Opens the shared instance once. The crash handler stores a report on the thread that crashed,
         * the main thread too.
         */
        fun init(context: Context): CrashReportDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, CrashReportDb::class.java, "moloco_crash_reports")
                    .allowMainThreadQueries()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
