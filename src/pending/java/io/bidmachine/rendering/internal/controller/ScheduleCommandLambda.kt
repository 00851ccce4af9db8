/*
 * Coroutine body for the "schedule" action. It resolves a target by name and, when that target is
 * a ViewBase, posts a ScheduleRunnable with this command's delay to the UI thread.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ViewBase
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

internal class ScheduleCommandLambda(
    private val controller: AdController2,
    private val actionName: String,
    private val delay: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = actionName
        val found = controller.findTarget(name)
        // Lookup and type failures are only reported to the controller, and no task is posted.
        if (found == null) {
            controller.onTargetNotFound("schedule", name)
            return
        }
        val target = castSafely(ViewBase::class.java, found)
        if (target == null) {
            controller.onTargetTypeMismatch("schedule", name, "C")
            return
        }
        UiUtils.onUiThread(ScheduleRunnable(target, delay))
    }
}
