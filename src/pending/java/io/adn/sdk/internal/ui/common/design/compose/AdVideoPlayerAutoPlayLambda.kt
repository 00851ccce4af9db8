/*
 * Coroutine body that applies the playAutomatically flag to an AdVideoPlayer, calling play when it
 * is true and pause when it is false. It finishes in one step with Unit and holds no state beyond
 * the captured player and flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class AdVideoPlayerAutoPlayLambda(
    val player: AdVideoPlayer,
    completion: Continuation<Any?>?,
    val playAutomatically: Boolean
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AdVideoPlayerAutoPlayLambda(player, completion as Continuation<Any?>, playAutomatically)
    }

    /**
     * Each call builds a new instance with the same player and flag for the given continuation,
     * then runs its body immediately.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        (create(p1, p2) as AdVideoPlayerAutoPlayLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.playAutomatically) {
            this.player.play()
        } else {
            this.player.pause()
        }
        return Unit
    }
}
