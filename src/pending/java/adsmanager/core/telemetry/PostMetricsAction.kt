/*
 * Posts an already built metrics payload to the collector URL of the given config as a coroutine
 * block for flushLocked, returning whatever the transport's postMetrics call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.telemetry

import adsmanager.core.configuration.TelemetryConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/** Continuation frame for [OtlpAdsTelemetry.flushLocked] posting the metrics payload to the collector. */
class PostMetricsAction(
    @JvmField val telemetry: OtlpAdsTelemetry,
    @JvmField val current: TelemetryConfig,
    @JvmField val payload: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * A new copy with the same telemetry, config and payload is made for each call, so each call
     * gets its own frame.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as PostMetricsAction).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = COROUTINE_SUSPENDED
        // A failure passed in is rethrown before any request is made.
        result.getOrThrow()
        return telemetry.transport.postMetrics(current.collectorUrl, payload)
    }
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PostMetricsAction(telemetry, current, payload, completion as Continuation<Any?>)
}
