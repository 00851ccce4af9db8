/*
 * Coroutine body for the "play" action. It resolves a target by name through the controller and,
 * when that target is a PlaybackTarget, posts a TimerTickTask built with code 11 to the UI thread.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.PlaybackTarget
import io.bidmachine.rendering.internal.view.TimerTickTask
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

internal class PlayCommandLambda(private val controller: AdController2, private val actionName: String) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = actionName
        val found = controller.findTarget(name)
        if (found == null) {
            controller.onTargetNotFound("play", name)
            return
        }
        // A null result is reported as a type mismatch. Both failure paths return before anything
        // is posted, so the UI thread only gets a task for a PlaybackTarget.
        val target = castSafely(PlaybackTarget::class.java, found)
        if (target == null) {
            controller.onTargetTypeMismatch("play", name, "y")
            return
        }
        UiUtils.onUiThread(TimerTickTask(target, 11))
    }
}
