package p.haeg.adnetworks

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the engine's background tasks, now or after a delay, and hands a task's result to its
 * callback. Written from its callers.
 */
class AdExecutorProvider private constructor() {
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(2) { runnable ->
        Thread(runnable, "mibefen-engine").apply { isDaemon = true }
    }

    fun getExecutor(): AdExecutorProvider = this

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    /** Runs the task, then tells the callback it is done. */
    fun execute(task: Runnable, callback: Callback2<Any?>?) {
        executor.execute {
            task.run()
            callback?.onResult(null)
        }
    }

    fun <R> execute(task: Callable<R>, callback: Callback2<R>?, threadType: ThreadType) {
        executor.execute { callback?.onResult(call(task)) }
    }

    fun schedule(task: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> =
        executor.schedule(task, delay, unit)

    /** Runs the task after the delay (again each delay when repeating), then tells the callback. */
    fun schedule(task: Runnable, callback: Callback2<Any?>?, delay: Long, unit: TimeUnit, repeat: Boolean, threadType: ThreadType) {
        val step = Runnable {
            try {
                task.run()
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            callback?.onResult(null)
        }
        if (repeat) executor.scheduleWithFixedDelay(step, delay, delay, unit) else executor.schedule(step, delay, unit)
    }

    fun <R> schedule(task: Callable<R>, callback: Callback2<R>?, delay: Long, unit: TimeUnit, repeat: Boolean, threadType: ThreadType) {
        val step = Runnable { callback?.onResult(call(task)) }
        if (repeat) executor.scheduleWithFixedDelay(step, delay, delay, unit) else executor.schedule(step, delay, unit)
    }

    private fun <R> call(task: Callable<R>): R? = try {
        task.call()
    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    }

    companion object {
        private val shared by lazy { AdExecutorProvider() }

        @JvmStatic
        fun getInstance(): AdExecutorProvider = shared
    }
}
