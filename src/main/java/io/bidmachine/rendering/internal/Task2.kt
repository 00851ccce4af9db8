package io.bidmachine.rendering.internal

/**
 * A unit of work that the renderer posts to the UI thread.
 */
interface Task2 {
    fun onRun()
}
