/*
 * A Task2 that calls mute or unmute on a MuteController depending on Type, passing the nullable
 * volume through unchanged. target is cast only when the task runs, so it must be a
 * MuteController.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.MuteController
import io.bidmachine.rendering.internal.Task2

internal class VolumeUpdateTask(
    private val target: Any,
    private val volume: Int?,
    private val type: Type
) : Task2 {

    enum class Type { Mute, UnMute }

    override fun onRun() {
        when (type) {
            Type.Mute -> (target as MuteController).mute(volume)
            Type.UnMute -> (target as MuteController).unmute(volume)
        }
    }
}
