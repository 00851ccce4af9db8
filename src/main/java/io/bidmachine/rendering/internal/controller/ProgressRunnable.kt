/*
 * Task2 that hands the stored offset, duration and volume to the view's onProgressUpdate when run.
 * A view that is not a ProgressListener throws ClassCastException.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ProgressListener
import io.bidmachine.rendering.internal.Task2

internal class ProgressRunnable(
    private val view: Any,
    private val offset: Long,
    private val duration: Long,
    private val volume: Float
) : Task2 {

    override fun onRun() {
        (view as ProgressListener).onProgressUpdate(offset, duration, volume)
    }
}
