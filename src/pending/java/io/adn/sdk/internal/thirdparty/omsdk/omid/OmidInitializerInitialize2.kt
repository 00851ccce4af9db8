/*
 * Coroutine body that activates Open Measurement with the context of the captured
 * PlayerViewFactory. It completes in a single step with Unit and never suspends, so the result
 * passed in is not read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.thirdparty.omsdk.omid

import com.iab.omid.library.voodooio.Omid
import io.bidmachine.PlayerViewFactory
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class OmidInitializerInitialize2(
    val factory: PlayerViewFactory,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OmidInitializerInitialize2(factory, completion as Continuation<Any?>)
    }

    /**
     * Each call builds a fresh instance bound to the caller's continuation and runs its body at
     * once; the scope argument goes only to create and is not kept.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        (create(p1, p2) as OmidInitializerInitialize2).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        Omid.activate(factory.context)
        return Unit
    }
}
