package io.bidmachine.rendering.internal

/**
 * A named component whose sound the mute and unmute actions switch; volume may be null.
 */
internal interface MuteController {
    fun mute(volume: Int?)

    fun unmute(volume: Int?)
}
