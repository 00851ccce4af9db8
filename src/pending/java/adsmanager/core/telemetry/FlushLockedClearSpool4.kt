/*
 * Clears the spool for flushLocked as a coroutine block, doing nothing when no spool is given; it
 * never suspends, so one run completes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/** Continuation frame for [OtlpAdsTelemetry.flushLocked] clearing the spool, if any. */
class FlushLockedClearSpool4(
    @JvmField val spool: TelemetrySpool?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as FlushLockedClearSpool4).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = COROUTINE_SUSPENDED
        result.getOrThrow()
        // The result is Unit after a clear and null when spool is null, so the block's value shows
        // whether a spool existed.
        return spool?.let { it.clear(); Unit }
    }
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FlushLockedClearSpool4(spool, completion as Continuation<Any?>)
}
