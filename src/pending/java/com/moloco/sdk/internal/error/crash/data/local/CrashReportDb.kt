/*
 * Room database type whose dao b backs crash report storage.
 */
package com.moloco.sdk.internal.error.crash.data.local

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
    }
}
