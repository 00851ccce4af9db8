/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.l: the crash handler's
 * reporter, which hands a crash with an SDK frame in its stack to the crash reporting service; the
 * inputs of a request or event body (system info, app info, privacy or SDK config, in the order the DI
 * passes them); and the batching event
 * dispatcher (built by the top-level l(scope, send)). Only the members the callers use.
 */
package io.bidmachine

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.CountEventRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.SdkPackageFilter
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class l {
    @JvmField var recorder: CountEventRecorder? = null
    @JvmField var serviceProvider: (() -> CrashReportingService?)? = null

    /** A request or event body's inputs: system info, app info, then the privacy or SDK config data source. */
    @JvmField var eventTracker: Any? = null
    @JvmField var trackEventInfoHolders: Any? = null
    @JvmField var a_4: Any? = null

    private var scope: CoroutineScope? = null
    private var send: (suspend (List<Any?>) -> Unit)? = null
    private val pending = ArrayList<Any?>()

    constructor(recorder: CountEventRecorder, serviceProvider: () -> CrashReportingService?) {
        this.recorder = recorder
        this.serviceProvider = serviceProvider
    }

    constructor(systemInfo: Any?, appInfo: Any?, config: Any?) {
        eventTracker = systemInfo
        trackEventInfoHolders = appInfo
        a_4 = config
    }

    constructor(scope: CoroutineScope, send: suspend (List<Any?>) -> Unit, @Suppress("UNUSED_PARAMETER") dispatcher: Unit) {
        this.scope = scope
        this.send = send
    }

    /**
     * Queues [item] for the dispatcher's next batch: the items submitted before the batch goes out are sent
     * together, in the order submitted. A batch that fails to go out is dropped.
     */
    fun submit(item: Any?) {
        synchronized(pending) { pending.add(item) }
        scope!!.launch {
            val batch = synchronized(pending) { pending.toList().also { pending.clear() } }
            if (batch.isNotEmpty()) {
                runCatching { send!!(batch) }
            }
        }
    }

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
                recorder?.recordCountEvent(CountEvent("crash_detected"))
                MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                serviceProvider?.invoke()?.onCrash(crash)
                return
            }
            cause = cause.cause
            depth++
        }
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }
}

/** The batching dispatcher: [send] gets each batch of submitted items. */
@Suppress("UNCHECKED_CAST")
internal fun <T> l(scope: CoroutineScope, send: suspend (List<T>) -> Unit): l =
    l(scope, send as suspend (List<Any?>) -> Unit, Unit)
