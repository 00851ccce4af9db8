/*
 * Looks up a component by name through the controller and checks that it is an AdformAd. If it is,
 * an AdFormActionTask of type Hide is posted to the UI thread. A missing or mistyped component is
 * logged and reported through onSuccess, so callers waiting for completion are not left hanging.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import io.ktor.utils.io.WriterJob
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the named [AdformAd] on the UI thread; completes right away if it cannot be found.
 */
internal suspend fun CoroutineScope.hideAdView(
    controller: AdController2,
    name: String,
    onSuccess: CompletionCallback,
    supervisor: WriterJob,
    onFailure: CompletionCallback
) {
    val component = controller.findComponent(name)
    if (component == null) {
        AdController2.logMissingComponent(controller, "hide", name)
        // A missing component counts as done: onSuccess fires and no task is posted.
        onSuccess.invoke()
        return
    }
    val adForm = castSafely(AdformAd::class.java, component)
    if (adForm == null) {
        AdController2.logWrongComponentType(controller, "hide", name, "a")
        onSuccess.invoke()
        return
    }
    // The function returns once the task is posted, and onSuccess and onFailure are handed on to
    // the task.
    UiUtils.onUiThread(AdFormActionTask(adForm, onSuccess, supervisor, onFailure, AdFormActionTask.Type.Hide))
}
