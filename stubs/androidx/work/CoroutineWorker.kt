// Stand-in for WorkManager's CoroutineWorker (androidx.work:work-runtime, an AAR): a worker whose suspending
// doWork the stand-in WorkManager runs on its background thread; the members the project calls.
package androidx.work

import android.content.Context
import kotlinx.coroutines.runBlocking

abstract class CoroutineWorker(context: Context, private val parameters: WorkerParameters) : ListenableWorker() {
    private val context: Context = context

    val applicationContext: Context get() = context.applicationContext

    val inputData: Data get() = parameters.inputData

    /** How many times this work ran before (0 on its first run). */
    val runAttemptCount: Int get() = parameters.runAttemptCount

    abstract suspend fun doWork(): Result

    /** Runs [doWork] to its end on the calling thread (the stand-in WorkManager's). */
    fun startWork(): Result = runBlocking { doWork() }
}
