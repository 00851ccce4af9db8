/*
 * Coroutine body for the "show" action. It resolves a target by name and, when that target is an
 * AdformAd, posts an AdFormActionTask of type Show to the UI thread. That task receives the writer
 * job and both callbacks.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import io.ktor.utils.io.WriterJob
import kotlinx.coroutines.CoroutineScope

internal class ShowCommandLambda(
    private val controller: AdController2,
    private val actionName: String,
    private val onFailure: CompletionCallback,
    private val job: WriterJob,
    private val onSuccess: CompletionCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = actionName
        val found = controller.findTarget(name)
        // Unlike the other command bodies, each failure here also invokes onFailure. A caller
        // waiting on a callback therefore hears back even when no task is posted.
        if (found == null) {
            controller.onTargetNotFound("show", name)
            onFailure.invoke()
            return
        }
        val target = castSafely(AdformAd::class.java, found)
        if (target == null) {
            controller.onTargetTypeMismatch("show", name, "a")
            onFailure.invoke()
            return
        }
        UiUtils.onUiThread(AdFormActionTask(target, onFailure, job, onSuccess, AdFormActionTask.Type.Show))
    }
}
