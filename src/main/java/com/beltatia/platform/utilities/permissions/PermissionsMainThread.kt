package com.beltatia.platform.utilities.permissions

/**
 * The seam that decides on which thread a permission request runs and when its
 * helper activity is given up on. Production runs on the main thread.
 */
internal interface PermissionsMainThread {

    /** Runs the task on the thread. */
    fun post(task: Runnable)

    /** Runs the task on the thread after the delay. */
    fun postDelayed(task: Runnable, delayMillis: Long)

    /** Removes a pending task from the thread. */
    fun cancel(task: Runnable)
}
