/*
 * Counts one telemetry event as a coroutine block. It increments the counter series for the
 * event's metric and tags, records the duration under the event's duration metric when both exist,
 * and schedules a debounced flush unless the event is an init event. The label records which of
 * these three awaited calls is pending, so a resumption continues with the next step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/** Continuation frame for [OtlpAdsTelemetry.countEvent]. */
class CountEventAction(
    @JvmField val telemetry: OtlpAdsTelemetry,
    @JvmField val event: TelemetryEvent,
    @JvmField val tags: List<TelemetryTag>,
    @JvmField val durationMs: Long?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @JvmField var label: Int = 0
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as CountEventAction).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // Step 1 follows the increment; the key pairs the event's metric with the caller's
                // tags, and the same tags are reused for the duration series.
                if (telemetry.increment(
                        TelemetrySeriesKey(event.metric, tags),
                        this,
                    ) === value
                ) {
                    return value
                }
            }
            1 -> result.getOrThrow()
            2 -> result.getOrThrow()
            3 -> {
                result.getOrThrow()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Resuming after the duration was recorded skips straight to the flush step.
        if (label != 2) {
            // Example: a durationMs of 120 with a non-null durationMetric records 120 and moves to
            // step 2; a null on either side skips recording entirely.
            durationMs?.let { duration ->
                event.durationMetric?.let { metric ->
                    label = 2
                    if (telemetry.record(TelemetrySeriesKey(metric, tags), duration, this) === value) return value
                }
            }
        }
        // Init events stop here, so they are counted but never trigger a flush.
        if (!event.isInitEvent) {
            label = 3
            if (telemetry.scheduleDebouncedFlush(this) === value) return value
        }
        return Unit
    }
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CountEventAction(telemetry, event, tags, durationMs, completion as Continuation<Any?>)
}
