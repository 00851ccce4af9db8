package io.bidmachine.util.taskmanager.handler

import android.os.Handler
import android.os.Looper
import io.bidmachine.rendering.internal.Task2
import java.util.concurrent.ConcurrentHashMap

/**
 * Schedules tasks on the UI thread's handler; a scheduled task can be cancelled until it runs.
 */
class UIHandlerTaskManager {
    private val handler = Handler(Looper.getMainLooper())
    private val scheduled = ConcurrentHashMap<Task2, Runnable>()

    /** Runs [task] on the UI thread after [delayMs]; a task scheduled again replaces its earlier run. */
    fun scheduleSafely(task: Task2, delayMs: Long) {
        runCatching {
            cancel(task)
            val runnable = Runnable {
                scheduled.remove(task)
                task.onRun()
            }
            scheduled[task] = runnable
            handler.postDelayed(runnable, delayMs)
        }
    }

    fun cancel(task: Task2) {
        scheduled.remove(task)?.let(handler::removeCallbacks)
    }
}
