/*
 * Periodically checks whether a rendered ad view looks broken. While the detector is active, a
 * DetectorTask is scheduled on a handler-based task manager every params.interval. Each run gets a
 * Bitmap for the weakly held view and hands it to one AlgorithmTask per BrokenCreativeAlgorithm,
 * run on a coroutine manager backed by Dispatchers.Default. Each AlgorithmTask reports through a
 * callback, and once every scheduled one has finished, the DetectorTask calls onCompleted. The
 * started, stopped and completed flags together decide whether another run is queued.
 */
package io.bidmachine.rendering.internal.detector.brokencreative

import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import io.bidmachine.BrokenCreativeTracker
import io.bidmachine.rendering.internal.detector.brokencreative.algorithm.BrokenCreativeAlgorithm
import io.bidmachine.rendering.model.BrokenCreativeAlgorithmResult
import io.bidmachine.rendering.model.BrokenCreativeDetectorParams
import io.bidmachine.util.taskmanager.CancelableTask
import io.bidmachine.util.taskmanager.coroutine.CoroutineTaskManager
import io.bidmachine.util.taskmanager.handler.HandlerTaskManager
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.a
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class BrokenCreativeDetector(
    val adIndex: Int,
    val adElementName: String,
    val params: BrokenCreativeDetectorParams,
    val listener: BrokenCreativeTracker.Listener
) {

    val lock = Any()
    /**
     * Created on first access, so a detector that is never scheduled never builds a
     * HandlerTaskManager.
     */
    val taskManager: Lazy<HandlerTaskManager> = lazy { TaskManagerFactory.newTaskManager() }
    val algorithmTasks = CopyOnWriteArrayList<AlgorithmTask>()
    /**
     * The three lifecycle flags are atomic, so they can be read and set without holding lock.
     */
    val started = AtomicBoolean(false)
    val stopped = AtomicBoolean(false)
    val completed = AtomicBoolean(false)

    @Volatile
    var lastRunTime: Long = 0
    var task: DetectorTask? = null

    /**
     * True only after start and before either completion or stop; rescheduleTask checks this
     * before queuing the next run.
     */
    val isActive: Boolean
        get() = started.get() && !completed.get() && !stopped.get()

    /**
     * Always cancels the current task first, then queues it again after params.interval only while
     * isActive holds, so a stopped or completed detector is left with no pending run; holding lock
     * keeps cancel and schedule from interleaving with other callers that take the same lock.
     */
    fun rescheduleTask() = synchronized(lock) {
        task?.let(taskManager.value::cancel)
        if (isActive) {
            task?.let { taskManager.value.scheduleSafely(it, params.interval) }
        }
    }

    /**
     * One detection pass over the view; the view is held through a WeakReference so a pending pass
     * does not keep the view alive.
     */
    class DetectorTask(
        view: View,
        private val handler: Handler,
        private val threshold: Double,
        private val algorithms: ArrayList<BrokenCreativeAlgorithm>,
        private val onCompleted: () -> Unit
    ) : CancelableTask() {

        // Runs the algorithm tasks on the default dispatcher
        private val taskManager = CoroutineTaskManager(
            CoroutineScope(CoroutineName("DetectorTaskManager") + SupervisorJob() + Dispatchers.Default)
        )
        private val viewRef = WeakReference(view)
        /**
         * pendingTasks holds only tasks the coroutine manager accepted, and finishedTasks grows as
         * their callbacks fire; equal sizes mean the pass is done.
         */
        private val pendingTasks = CopyOnWriteArrayList<AlgorithmTask>()
        private val finishedTasks = CopyOnWriteArrayList<AlgorithmTask>()
        private val scheduling = AtomicBoolean(false)
        private val passCompleted = AtomicBoolean(false)

        private fun completeIfFinished() {
            if (!scheduling.get() &&
                pendingTasks.size == finishedTasks.size &&
                passCompleted.compareAndSet(false, true)
            ) {
                onCompleted()
            }
        }

        /**
         * Cancelling also cancels every algorithm task still pending and forgets them.
         */
        override fun setCancel(cancel: Boolean) {
            super.setCancel(cancel)
            if (cancel) {
                pendingTasks.forEach(taskManager::cancel)
                pendingTasks.clear()
                finishedTasks.clear()
            }
        }

        override fun runTask() {
            // If the view has been collected, the pass ends here without calling onCompleted.
            val view = viewRef.get() ?: return
            // When the callback receives a null bitmap, nothing is scheduled and onCompleted is
            // not called.
            a(view, handler, Bitmap.Config.ARGB_8888) { bitmap: Bitmap? ->
                if (bitmap != null) {
                    // One AlgorithmTask per algorithm, all sharing the same bitmap; the callback
                    // ignores the result and only counts completions.
                    passCompleted.set(false)
                    scheduling.set(true)
                    algorithms.forEach { algorithm ->
                        val algorithmTask = AlgorithmTask(
                            algorithm = algorithm,
                            image = bitmap,
                            callback = { finishedTask, _ ->
                                finishedTasks.add(finishedTask)
                                // All algorithm tasks finished execution
                                completeIfFinished()
                            }
                        )
                        // A task that schedule rejects is never added, so it cannot hold back the
                        // completion count.
                        if (taskManager.schedule(algorithmTask)) {
                            pendingTasks.add(algorithmTask)
                        }
                    }
                    scheduling.set(false)
                    // All tasks finished, or all were cancelled / not scheduled -> stop run
                    completeIfFinished()
                }
            }
        }
    }

    /**
     * Runs a single algorithm on the bitmap and invokes the callback exactly once per run, with
     * either a result or null.
     */
    class AlgorithmTask(
        private val algorithm: BrokenCreativeAlgorithm,
        private val image: Bitmap,
        private val callback: (AlgorithmTask, BrokenCreativeAlgorithmResult?) -> Unit
    ) : CancelableTask() {

        override fun runTask() {
            val startTime = System.currentTimeMillis()
            // An exception from detect becomes null, the same as detect returning null, so the
            // callback then gets null instead of a result.
            val isBroken = runCatching { algorithm.detect(image) }.getOrNull()
            if (isBroken != null) {
                // duration is the wall-clock milliseconds spent in detect; for example, a start of
                // 1000 and an end of 1035 give 35.
                val algorithmResult = BrokenCreativeAlgorithmResult(
                    isBroken = isBroken,
                    params = algorithm.params,
                    duration = System.currentTimeMillis() - startTime
                )
                callback(this, algorithmResult)
            } else {
                callback.invoke(this, null)
            }
        }
    }
}
