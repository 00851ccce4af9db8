/*
 * Keeps the mutex and step label of discardInitSeries while it is suspended. On resumption it
 * records the delivered result and re-enters that method with itself to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation frame for [OtlpAdsTelemetry.discardInitSeries]. */
class DiscardInitSeriesContinuation(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var mutex: Mutex? = null
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return telemetry.discardInitSeries(this)
    }
}
