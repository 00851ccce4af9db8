/*
 * Finds a named component, checks that it is a MuteController and posts a VolumeUpdateTask of type
 * Mute, carrying the optional volume, to the UI thread. Lookup and type failures are logged and
 * end the call without posting anything. There is no completion callback.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.MuteController
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castSafely
import kotlinx.coroutines.CoroutineScope

/**
 * Mutes the named [MuteController] on the UI thread.
 */
internal suspend fun CoroutineScope.mute(controller: AdController2, name: String, volume: Int?) {
    val component = controller.findComponent(name)
    if (component == null) {
        AdController2.logMissingComponent(controller, "mute", name)
        return
    }
    val muteController = castSafely(MuteController::class.java, component)
    if (muteController == null) {
        AdController2.logWrongComponentType(controller, "mute", name, "w")
        return
    }
    // volume may be null and is passed through unchanged; this function does not handle the null
    // case itself.
    UiUtils.onUiThread(VolumeUpdateTask(muteController, volume, VolumeUpdateTask.Type.Mute))
}
