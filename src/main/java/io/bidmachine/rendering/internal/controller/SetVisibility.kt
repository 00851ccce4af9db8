/*
 * Changes a ClickProcessor's active state. The named component is looked up, type-checked and
 * handed to a VisibilityUpdateTask of type CLICK_PROCESSOR on the UI thread. Log messages use the
 * action label changeActivity, and a missing or mistyped component ends the call after logging.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickProcessor
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

/**
 * Switches the activity of the named [ClickProcessor] on the UI thread.
 */
internal suspend fun CoroutineScope.setVisibility(
    it: AdController2,
    name: String,
    visible: Boolean
) {
    val component = it.findComponent(name)
    if (component == null) {
        AdController2.logMissingComponent(it, "changeActivity", name)
        return
    }
    val clickProcessor = castSafely(ClickProcessor::class.java, component)
    if (clickProcessor == null) {
        AdController2.logWrongComponentType(it, "changeActivity", name, "G")
        return
    }
    // visible becomes the target active flag; activate or deactivate runs on the UI thread even
    // when the flag does not change.
    UiUtils.onUiThread(VisibilityUpdateTask(clickProcessor, visible, VisibilityUpdateTask.Type.CLICK_PROCESSOR))
}
