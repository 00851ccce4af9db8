/*
 * Clears the given spool as a coroutine block used by adoptSpooledCountsLocked; the work is one
 * non-suspending call, so the block finishes on its first run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/** Continuation frame for [OtlpAdsTelemetry.adoptSpooledCountsLocked] clearing the spool. */
class ClearAdoptedSpool(
    @JvmField val spool: TelemetrySpool,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as ClearAdoptedSpool).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = COROUTINE_SUSPENDED
        // Rethrows a failure handed in at start, so clear is skipped if the block is started with
        // an exception.
        result.getOrThrow()
        spool.clear()
        return Unit
    }
    /**
     * create copies only the spool, giving every invocation its own frame.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ClearAdoptedSpool(spool, completion as Continuation<Any?>)
}
