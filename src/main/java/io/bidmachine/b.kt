/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.b: b.b is the crash report
 * database's DAO (its statements in the fields the crash store's callables read). Only the members the
 * callers use.
 */
package io.bidmachine

import com.moloco.sdk.acm.db.DeleteOldestReportsStatement
import com.moloco.sdk.internal.error.crash.data.local.ClearReportCallable
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.DeleteRangeCallable
import io.ktor.http.execute

internal class b {
    /** The crash report DAO of [CrashReportDb_Impl]. */
    internal class b(@JvmField val a: CrashReportDb_Impl) {
        @JvmField val b = DeleteOldestReportsStatement(a, 7)
        @JvmField val c = DeleteOldestReportsStatement(a, 19)
        @JvmField val d_3 = DeleteOldestReportsStatement(a, 20)
        @JvmField val e = DeleteOldestReportsStatement(a, 21)
        @JvmField val f = DeleteOldestReportsStatement(a, 22)
        @JvmField val g = DeleteOldestReportsStatement(a, 23)

        /** Counts a failed delivery attempt of the report [id]. */
        suspend fun clearReport(id: Long) {
            execute(a, ClearReportCallable(this, id, 0))
        }

        /** Holds the report [id] back until [notBeforeMs]. */
        suspend fun clearReportsByTimestampRange(notBeforeMs: Long, id: Long) {
            execute(a, DeleteRangeCallable(this, notBeforeMs, id))
        }
    }
}
