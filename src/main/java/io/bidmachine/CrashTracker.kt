/*
 * Sends stored crash records and installs a process-wide crash handler. reportAndInit launches a
 * background coroutine: if tracking is on, it sends each parseable file in the crash directory as
 * a CrashReport event and deletes it; if tracking is off, it deletes the whole directory. Then, on
 * the calling thread, it wraps the current default uncaught-exception handler in
 * BidMachineExceptionHandler. The atomic flag lets that wrap happen at most once per process, so
 * repeated calls do not stack handlers.
 */
package io.bidmachine

import android.content.Context
import android.text.TextUtils
import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.tracking.SessionTrackingObject
import io.bidmachine.util.SdkDispatchers
import io.bidmachine.util.deleteFile
import io.bidmachine.util.toLongOrDefault
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CrashTracker {
    private val dispatchers = SdkDispatchers.default
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later reportAndInit
     * calls can still start IO work.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    /**
     * This flag is set when the handler is installed and is never reset here.
     */
    private val crashTrackerStarted: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun reportAndInit(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        // Only the application context is kept, because the coroutine and the handler outlive this
        // call.
        val appContext = context.applicationContext
        scope.launch {
            // Failures while reading or deleting files are swallowed, so they cannot crash the
            // host app.
            runCatching {
                if (crashSignalConfig.crashTrackingEnabled) {
                    reportPendingCrashes(appContext)
                } else {
                    deleteFile(appContext.crashDir())
                }
            }
        }
        // compareAndSet is reached only when tracking is enabled. A disabled call leaves the flag
        // false, so a later enabled call can still install the handler.
        if (crashSignalConfig.crashTrackingEnabled && crashTrackerStarted.compareAndSet(
                false,
                true,
            )
        ) {
            runCatching {
                // The previous default handler is handed to the new one rather than dropped.
                val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
                val crashHandler = BidMachineExceptionHandler(appContext, systemHandler)
                Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            }
        }
    }

    /**
     * This does blocking file reads on the caller's thread. A file is deleted only after it was
     * read and tracked, so a file that fails to read stays for a later pass.
     */
    fun reportPendingCrashes(appContext: Context) {
        appContext.crashFiles().forEach { file ->
            if (file.isFile) {
                val crashContent: String? = file.runCatching { readText() }.getOrNull()
                if (crashContent != null) {
                    val fileMap: Map<String, String>? = crashContent.parseCrash()
                    if (fileMap != null) {
                        trackCrash(fileMap)
                        file.delete()
                    }
                }
            }
        }
    }

    private fun trackCrash(crashParams: Map<String, String>) {
        val sessionTrackingObject: SessionTrackingObject = BidMachineTrackingObject()
        val trackEventType = TrackEventType.CrashReport
        // A missing key falls back to a default: 0 for the times, "Exception" for message and
        // "Unknown" for extendedMessage.
        val startMs: Long = crashParams["startMs"]?.toLongOrDefault() ?: 0L
        val finishMs: Long = crashParams["finishMs"]?.toLongOrDefault() ?: 0L
        val message: String = crashParams["message"] ?: "Exception"
        val extendedMessage: String =
            crashParams["extendedMessage"] ?: "Unknown"

        // A line like "extendedMessage=" gives an empty value and so no cause. Any other value
        // becomes an inner BMError with code -1.
        val cause: BMError? =
            if (TextUtils.isEmpty(extendedMessage)) null else BMError(-1, extendedMessage)
        sessionTrackingObject.trackEvent(
            trackEventType,
            startMs,
            finishMs,
            null,
            null,
            BMError(104, message, true, cause),
        )
    }
}
