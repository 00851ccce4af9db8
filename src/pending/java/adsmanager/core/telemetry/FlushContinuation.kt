/*
 * Holds flush's mutex, count and step label across a suspension. When resumed it stores the raw
 * result, flags the label and calls flush again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.flush]. */
class FlushContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var count: Int = 0
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return telemetry.flush(this)
    }
}
