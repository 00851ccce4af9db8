/*
 * Runs the background handling as a coroutine block that first persists the telemetry state and
 * only then flushes it. Either call may suspend, and the label tells a resumption which of the two
 * has finished.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/** Continuation frame for [OtlpAdsTelemetry.onBackground] persisting and then flushing. */
class OnBackgroundAction(
    @JvmField val telemetry: OtlpAdsTelemetry,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @JvmField var label: Int = 0
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as OnBackgroundAction).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                if (telemetry.persist(this) === value) return value
            }
            // Step 1 resumes after persist and falls through to flush; a persist failure is
            // rethrown here, so flush is skipped.
            1 -> result.getOrThrow()
            2 -> {
                result.getOrThrow()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Step 2 marks flush as pending; if flush completes without suspending, the block returns
        // Unit at once.
        label = 2
        if (telemetry.flush(this) === value) return value
        return Unit
    }
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        OnBackgroundAction(telemetry, completion as Continuation<Any?>)
}
