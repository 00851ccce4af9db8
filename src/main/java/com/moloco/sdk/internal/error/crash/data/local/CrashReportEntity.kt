/*
 * Declares the Room entity for the crash_reports table. Its column names, its createdAt index and
 * the zero defaults for attempts, retryAfter and lastAttemptAt must match the schema that
 * CrashReportDb_Impl creates and validates, or the database fails to open.
 */
package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room representation of a single persisted crash report. [reportJson] stores the full report
 * as JSON.
 */
@Entity(
    tableName = "crash_reports",
    indices = [Index(value = ["createdAt"])],
)
data class CrashReportEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    val localId: Long = 0,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val createdAt: Long,
    @ColumnInfo(defaultValue = "0")
    val attempts: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val retryAfter: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val lastAttemptAt: Long = 0,
)
