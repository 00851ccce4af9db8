/*
 * SafeExecutable callback for a processed URL. On success it launches a background coroutine on
 * the controller's runtime scope. That coroutine resolves the placement's target as a
 * ClickProcessor and posts an ActionRunnable click task to the UI thread. Lookup and type failures
 * are reported to the controller.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickProcessor
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.ProcessUrlResult
import io.bidmachine.util.SafeExecutable
import io.bidmachine.util.castSafely
import kotlin.UnsignedKt
import kotlinx.coroutines.launch

internal class UrlResultHandler(
    private val controller: AdController2,
    private val placementId: String,
    private val clickData: ClickData
) : SafeExecutable<ProcessUrlResult> {

    override fun onExecute(result: ProcessUrlResult) {
        // A failed result skips the launch entirely, and no click task is built.
        if (result.isSuccess) {
            controller.runtime.scope().launch(controller.runtime.dispatchers.background()) {
                val name = placementId
                val found = controller.findTarget(name)
                if (found == null) {
                    controller.onTargetNotFound("onClickResolved", name)
                } else {
                    val target = castSafely(ClickProcessor::class.java, found)
                    if (target == null) {
                        controller.onTargetTypeMismatch("onClickResolved", name, "G")
                    } else {
                        UiUtils.onUiThread(ActionRunnable(target, result, clickData))
                    }
                }
            }
        }
        // This runs right after launch returns, on success or failure, so onComplete can come
        // before the click is handled on the UI thread.
        controller.clickCallback?.onComplete()
    }

    /**
     * This path does not call clickCallback.onComplete.
     */
    override fun onThrows(e: Throwable) {
        UnsignedKt.b(e)
    }
}
