/*
 * Saves increment's mutex, series key and step label while it waits, and on resumption calls
 * increment again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.increment]. */
class IncrementContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var key: TelemetrySeriesKey? = null
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        // The key argument is null on re-entry; this frame carries the key saved in its key field.
        return telemetry.increment(null, this)
    }
}
