/*
 * Stores the working state of flushLocked across suspensions: the mutex, config, identity, the
 * current and stored snapshots, spool contents, the spool, further state and the step label.
 * Resumption records the result, flags the label and re-enters flushLocked with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import adsmanager.core.configuration.TelemetryConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.flushLocked]. */
class FlushLockedContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    @JvmField var config: TelemetryConfig? = null
    @JvmField var identity: TelemetryIdentity? = null
    @JvmField var snapshot: TelemetrySnapshot? = null
    @JvmField var stored: TelemetrySnapshot? = null
    @JvmField var spooled: Any? = null
    @JvmField var spool: TelemetrySpool? = null
    @JvmField var state: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the re-entered method that this is a resumption, not a new call.
        this.label = label or Int.MIN_VALUE
        return telemetry.flushLocked(this)
    }
}
