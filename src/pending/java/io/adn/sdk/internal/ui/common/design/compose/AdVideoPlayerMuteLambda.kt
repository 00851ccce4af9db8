/*
 * Coroutine body that sets the AdVideoPlayer mute state to the captured isMute value in one step,
 * returning Unit without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class AdVideoPlayerMuteLambda(
    val player: AdVideoPlayer,
    completion: Continuation<Any?>?,
    val isMute: Boolean
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AdVideoPlayerMuteLambda(player, completion as Continuation<Any?>, isMute)
    }

    /**
     * A fresh instance is made on each call, so every continuation gets its own copy of player and
     * isMute; the scope argument is only handed to create and then dropped.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        (create(p1, p2) as AdVideoPlayerMuteLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.player.setMute(this.isMute)
        return Unit
    }
}
