package io.bidmachine.rendering.internal.view

import io.bidmachine.rendering.internal.LoopTarget
import io.bidmachine.rendering.internal.PlaybackTarget
import io.bidmachine.rendering.internal.Task2

/**
 * Runs a playback action on its target on the UI thread: code 10 pauses, 11 plays, 12 repeats.
 */
internal class TimerTickTask(private val target: Any, private val code: Int) : Task2 {

    override fun onRun() {
        when (code) {
            10 -> (target as PlaybackTarget).pause()
            11 -> (target as PlaybackTarget).play()
            12 -> (target as LoopTarget).repeat()
        }
    }
}
