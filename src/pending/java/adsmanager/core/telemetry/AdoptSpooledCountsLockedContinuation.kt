/*
 * Keeps what adoptSpooledCountsLocked needs across a suspension (the mutex, spool, snapshot,
 * timestamp and step label) and re-enters that method with itself when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.adoptSpooledCountsLocked]. */
class AdoptSpooledCountsLockedContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var spool: TelemetrySpool? = null
    @JvmField var snapshot: TelemetrySnapshot? = null
    @JvmField var timestampMs: Long = 0L
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks the label as a resumption of this frame, so the re-entered
        // method can tell it apart from a fresh call.
        this.label = label or Int.MIN_VALUE
        return telemetry.adoptSpooledCountsLocked(this)
    }
}
