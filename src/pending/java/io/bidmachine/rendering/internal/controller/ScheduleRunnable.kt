package io.bidmachine.rendering.internal.controller

import androidx.room.Room
import io.bidmachine.rendering.internal.ClickProcessor
import io.bidmachine.rendering.internal.DelayedTask
import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.internal.ViewBase
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.rendering.utils.taskmanager.UITaskManager
import java.util.concurrent.TimeUnit

/**
 * Wraps the view in a DelayedTask, which needs it to be both a ViewBase and a ClickProcessor. It
 * records the delay and an absolute deadline of now plus delay, then schedules the task.
 */
internal class ScheduleRunnable(private val view: Any, private val delay: Long) : Task2 {

    override fun onRun() {
        val task = DelayedTask((view as ViewBase) as ClickProcessor)
        task.delay = delay
        task.deadline = System.currentTimeMillis() + delay
        val taskDelay = task.delay
        // For example, delay 500 posts with a 500 ms delay, while delay 0 or -5 runs the task
        // through UiUtils.onUiThread. A negative delay leaves a deadline already in the past.
        if (taskDelay > 0L) {
            Room.a(task, false)
            UITaskManager.postDelayed(task, TimeUnit.MILLISECONDS.toMillis(taskDelay))
        } else {
            UiUtils.onUiThread(task)
        }
    }
}
