/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.l: here the crash handler's
 * reporter, which hands a crash with an SDK frame in its stack to the crash reporting service. Only the
 * members the callers use.
 */
package io.bidmachine

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.CountEventRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.SdkPackageFilter
import java.util.Collections
import java.util.IdentityHashMap

internal class l(
    @JvmField val recorder: CountEventRecorder,
    @JvmField val serviceProvider: () -> CrashReportingService?,
) {
    /** Reports a crash whose stack trace contains SDK frames; other crashes are only logged. */
    fun a(crash: Throwable) {
        val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var cause: Throwable? = crash
        var depth = 0
        // Walks at most 20 causes and stops on a repeat (causes are tracked by identity).
        while (cause != null && depth < 20 && visited.add(cause)) {
            for (element in cause.stackTrace) {
                if (!SdkPackageFilter.isSdkClass(element.className)) {
                    continue
                }
                MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                recorder.recordCountEvent(CountEvent("crash_detected"))
                MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                serviceProvider()?.onCrash(crash)
                return
            }
            cause = cause.cause
            depth++
        }
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }
}
