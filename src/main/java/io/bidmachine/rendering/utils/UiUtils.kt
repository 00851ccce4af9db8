package io.bidmachine.rendering.utils

import android.os.Handler
import android.os.Looper
import io.bidmachine.rendering.internal.Task2

/**
 * Runs the renderer's tasks on the UI thread.
 */
internal object UiUtils {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs [task] now when called on the UI thread, else posts it there. */
    @JvmStatic
    fun onUiThread(task: Task2) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.onRun()
        } else {
            handler.post { task.onRun() }
        }
    }
}
