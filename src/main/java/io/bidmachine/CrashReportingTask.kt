/*
 * Handles stored crash data on each run: if the crash signal config enables tracking, pending
 * crashes are reported, otherwise the crash directory is deleted; any throwable is swallowed.
 */
package io.bidmachine

import android.content.Context
import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.util.deleteFile

// Reports pending crashes when crash tracking is enabled, otherwise deletes the crash directory.
class CrashReportingTask(
    private val config: SdkCrashSignalConfig,
    private val context: Context
) {

    fun run() {
        try {
            val enabled = config.crashTrackingEnabled
            if (enabled) {
                CrashTracker.reportPendingCrashes(context)
            } else {
                deleteFile(context.crashDir())
            }
        } catch (_: Throwable) {
            // Ignore — best-effort crash handling.
        }
    }
}
