/*
 * Coroutine body for the "progress" action. It resolves a target by name through the controller
 * and, when that target is a ProgressListener, posts a ProgressRunnable to the UI thread carrying
 * this command's offset, duration and volume unchanged.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ProgressListener
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

internal class ProgressCommandLambda(
    private val controller: AdController2,
    private val actionName: String,
    private val offset: Long,
    private val duration: Long,
    private val volume: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = actionName
        val found = controller.findTarget(name)
        // A missing target or a non-ProgressListener is reported to the controller, and nothing is
        // posted.
        if (found == null) {
            controller.onTargetNotFound("progress", name)
            return
        }
        val target = castSafely(ProgressListener::class.java, found)
        if (target == null) {
            controller.onTargetTypeMismatch("progress", name, "z")
            return
        }
        UiUtils.onUiThread(ProgressRunnable(target, offset, duration, volume))
    }
}
