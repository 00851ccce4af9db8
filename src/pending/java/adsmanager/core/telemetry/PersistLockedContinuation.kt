/*
 * Carries the state persistLocked needs after a suspension (the mutex, a value, the spool, the
 * snapshot companion and the step label). On resumption it hands itself back to persistLocked, so
 * the method resumes at its saved step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.persistLocked]. */
class PersistLockedContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var value: Any? = null
    @JvmField var spool: TelemetrySpool? = null
    @JvmField var companion: TelemetrySnapshot.Companion? = null
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return telemetry.persistLocked(this)
    }
}
