/*
 * Looks up a named component, requires it to be a VisibilityChanger and posts a
 * VisibilityUpdateTask of type VISIBILITY_CHANGER to the UI thread. That task applies the
 * visibility and then marks it locked. Unlike hideAdView, this function takes no callbacks, so a
 * missing or mistyped component is only logged before it returns.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.rendering.utils.VisibilityChanger
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

/**
 * Sets and locks the visibility of the named [VisibilityChanger] on the UI thread.
 */
internal suspend fun CoroutineScope.lockVisibility(
    controller: AdController2,
    name: String,
    visible: Boolean
) {
    val component = controller.findComponent(name)
    if (component == null) {
        AdController2.logMissingComponent(controller, "lockVisibility", name)
        return
    }
    val visibilityChanger = castSafely(VisibilityChanger::class.java, component)
    if (visibilityChanger == null) {
        AdController2.logWrongComponentType(controller, "lockVisibility", name, "VisibilityChanger")
        return
    }
    // visible is captured now but is only applied when the UI thread runs the task.
    UiUtils.onUiThread(VisibilityUpdateTask(visibilityChanger, visible, VisibilityUpdateTask.Type.VISIBILITY_CHANGER))
}
