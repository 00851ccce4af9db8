package com.localytics.android

import android.os.Handler
import android.os.Looper
import com.beltatia.platform.services.analytics.topaz.TopazClient

/**
 * Arranges the moment in which we'll trigger all events upload.
 * We currently consider both a periodic timer and a tag event count.
 *
 *
 * Required Info:
 * - 'eventCountThreshold': 0 for not considering Tag Event Count
 * - 'periodicUploadInterval': 0 for not considering Periodic Timer
 */
class SessionUploadScheduler
/**
 * Creates a new [SessionUploadScheduler] with the given parameters.
 *
 *
 * Required Info:
 * - 'eventCountThreshold': 0 for not considering Tag Event Count
 * - 'periodicUploadInterval': 0 for not considering Periodic Timer
 *
 * @param eventCountThreshold A value >= 0
 * @param periodicUploadInterval A value >= 0
 */
@JvmOverloads constructor(eventCountThreshold: Int = DEFAULT_EVENTS_THRESHOLD_TO_UPLOAD, periodicUploadInterval: Long = DEFAULT_UPLOAD_INTERVAL_SECONDS) {
    /**
     * Number of tag events that triggers an upload.
     * 0 Tells it must not upload by tag event count.
     */
    var eventCountThreshold: Int = eventCountThreshold

    /**
     * Frequency for the periodic timer in SECONDS.
     * 0 Tells it must not do periodic uploads.
     */
    var periodicUploadInterval: Long = periodicUploadInterval

    internal var currentTagEventCount: Int = 0
        private set

    /**
     * The timestamp for the last "all events upload".
     */
    internal var lastUploadTimestamp: Long = getCurrentTimeInMillis()
        // Set at construction, so the first periodic check counts from when the scheduler was
        // created.
        private set

    internal var isTimerRunning: Boolean = false
        private set

    // Bound to the main looper, so the upload task runs on the main thread.
    private val uploadRunnableHandler = Handler(Looper.getMainLooper())

    /**
     * Internal Runnable that triggers the events upload when the interval has elapsed and reschedules itself
     */
    internal val uploadRunnableTask = object : Runnable {
        override fun run() {
            // Interval converted to milliseconds, e.g. 30 seconds gives 30000.
            val targetTimerInterval = periodicUploadInterval()
            // Milliseconds since the last successful upload. Only trackUploadEvent moves
            // lastUploadTimestamp, so every run past the interval triggers again until an upload
            // is reported.
            val elapsedSinceUpload = getCurrentTimeInMillis() - lastUploadTimestamp
            if (isPeriodicUploadEnabled && elapsedSinceUpload >= targetTimerInterval) {
                TopazClient.triggerAllEventsUpload()
            }
            // Wait only for what is left of the interval, e.g. 30000 - 12000 = 18000 ms. If the
            // interval has already passed, e.g. 30000 - 31000 = -1000, wait a full 30000 instead.
            val intervalLeft = targetTimerInterval - elapsedSinceUpload
            val finalTimer = if (intervalLeft > 0) intervalLeft else targetTimerInterval
            if (targetTimerInterval <= 0) {
                // Periodic uploads were disabled, so the loop ends and startTimer may launch it again.
                synchronized(this@SessionUploadScheduler) { isTimerRunning = false }
                return
            }
            // The task reposts itself while the timer runs; stopTimer clears the flag and ends the loop.
            scheduleUploadRunnable(finalTimer)
        }
    }

    //region - Rules' checks
    private val isEventCountThresholdEnabled: Boolean
        get() = eventCountThreshold > 0

    private val isPeriodicUploadEnabled: Boolean
        get() = periodicUploadInterval() > 0

    /**
     * Handler using the Runnable for the next scheduled time.
     *
     * @param delayMillis Delay for next timer in milliseconds
     */
    @Synchronized
    private fun scheduleUploadRunnable(delayMillis: Long) {
        // Posts only while the flag set by startTimer holds, so nothing is scheduled after
        // stopTimer.
        if (isTimerRunning) {
            uploadRunnableHandler.postDelayed(uploadRunnableTask, delayMillis)
        }
    }
    //endregion

    /**
     * START periodic upload timer ONLY if it must be launched
     */
    @Synchronized
    fun startTimer() {
        // Does nothing when the interval is 0 or the timer is already running, so repeated calls
        // never queue a second task.
        if (isPeriodicUploadEnabled && !isTimerRunning) {
            isTimerRunning = true
            // The first run comes after one full interval, whatever lastUploadTimestamp holds.
            scheduleUploadRunnable(periodicUploadInterval())
        }
    }

    /**
     * STOP periodic upload timer and will reset the tag event count
     */
    @Synchronized
    fun stopTimer() {
        // Removes the pending task before clearing the flag, so no queued run survives the stop.
        uploadRunnableHandler.removeCallbacks(uploadRunnableTask)
        isTimerRunning = false
        currentTagEventCount = 0
    }

    /**
     * This method should be called after saving a new Tag Event.
     *
     * This function counts the event and triggers an upload
     * once the configured event count threshold is reached.
     *
     * @see .eventCountThreshold
     */
    @Synchronized
    fun trackTagEvent() {
        // Counts even when the threshold is 0. Only trackUploadEvent and stopTimer reset the
        // count, so every event at or above the threshold triggers again.
        currentTagEventCount++
        if (isEventCountThresholdEnabled && currentTagEventCount >= eventCountThreshold) {
            TopazClient.triggerAllEventsUpload()
        }
    }

    /**
     * It must be called after each successful upload.
     */
    @Synchronized
    fun trackUploadEvent() {
        // Resets both the periodic timer and the event count.
        lastUploadTimestamp = getCurrentTimeInMillis()
        currentTagEventCount = 0
    }

    /**
     * Sets a new [.eventCountThreshold] value.
     *
     * @param threshold A value >= 0
     */
    fun eventCountThreshold(threshold: Int) {
        // Not synchronized. The new value applies at the next trackTagEvent.
        eventCountThreshold = threshold
    }

    /**
     * Returns current [.periodicUploadInterval] value in millis.
     *
     * @return A value >= 0
     */
    fun periodicUploadInterval(): Long {
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        return periodicUploadInterval * 1000
    }

    /**
     * Sets a new [.periodicUploadInterval] value.
     *
     * @param interval New frequency for the periodic timer in SECONDS
     */
    fun periodicUploadInterval(interval: Long) {
        // Read again on each run of the task, so it applies from the next tick.
        periodicUploadInterval = interval
    }

    companion object {

        const val DEFAULT_EVENTS_THRESHOLD_TO_UPLOAD = 30

        const val DEFAULT_UPLOAD_INTERVAL_SECONDS = 30L


        /**
         * Static method for creating a new instance of [SessionUploadScheduler]
         *
         * @param eventCountThreshold >= 0
         * @param periodicUploadInterval >= 0
         * @return A new instance.
         */
        @JvmStatic
        fun createInstance(
            eventCountThreshold: Int = DEFAULT_EVENTS_THRESHOLD_TO_UPLOAD,
            periodicUploadInterval: Long = DEFAULT_UPLOAD_INTERVAL_SECONDS
        ): SessionUploadScheduler {
            return SessionUploadScheduler(eventCountThreshold, periodicUploadInterval)
        }

        @JvmStatic
        fun getCurrentTimeInMillis() = System.currentTimeMillis()
    }
}
