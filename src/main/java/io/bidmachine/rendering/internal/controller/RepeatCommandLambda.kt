/*
 * Coroutine body for the "repeat" action. It resolves a target by name through the controller and,
 * when that target is a LoopTarget, posts a TimerTickTask built with code 12 to the UI thread.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.LoopTarget
import io.bidmachine.rendering.internal.view.TimerTickTask
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

internal class RepeatCommandLambda(private val controller: AdController2, private val actionName: String) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = actionName
        val found = controller.findTarget(name)
        if (found == null) {
            controller.onTargetNotFound("repeat", name)
            return
        }
        // A null result is reported as a type mismatch. Both failure paths return before anything
        // is posted, so the UI thread only gets a task for a LoopTarget.
        val target = castSafely(LoopTarget::class.java, found)
        if (target == null) {
            controller.onTargetTypeMismatch("repeat", name, "A")
            return
        }
        UiUtils.onUiThread(TimerTickTask(target, 12))
    }
}
